/*
 * Hosts the countdown view over the layout's background image and toggles a randomly chosen
 * Christmas track on each touch. The options menu swaps the background, opens store or web pages,
 * or exits. The static playing flag is shared with CompletionListener, which clears it when a
 * track ends, and onPause stops any track so music never continues in the background.
 */
package com.garlador.countdowntoxmas;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Random;

public class MainActivity extends Activity {
	/**
	 * Holds the current track; it is null whenever no track is loaded.
	 */
	MediaPlayer player;
	static boolean playing = false;
	static Random random = new Random();

	/**
	 * Replaces the image of the layout's background ImageView, which the countdown view is drawn
	 * over.
	 */
	private void setBackgroundImage(int imageId) {
		ImageView srcImage = findViewById(R.id.imageView1);
		srcImage.setImageResource(imageId);	
	}

	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
	
	private void openMarketSearch() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		// A new task is requested, so the store or browser opens apart from this activity.
		browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		browserIntent.setData(Uri
				.parse("market://search?q=pub%3Aexampledev"));
		startActivity(browserIntent);
		showToast("Thanks for looking for our apps in the market!");
	}
	
	private void openRatePage() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		browserIntent.setData(Uri
				.parse("market://details?id=com.garlador.countdowntoxmas"));
		startActivity(browserIntent);
		showToast("Thanks for rating our app!");
	}
	
	private void openWebsite() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		browserIntent.setData(Uri
				.parse("http://apps.example/"));
		startActivity(browserIntent);
		showToast("Thanks for visiting us.");
	}
	
	void playRandomTrack() {
		// stopTrack clears playing first, so the check below passes and the previous player is
		// released before a new one is created.
		stopTrack();

		if (!playing) {			
			playing = true;
			double randomResult = random.nextDouble();
			
			// Track weights: xmas1 20%, xmas3 30% and xmas4 20%; xmas2 is picked in two ranges
			// (0.20 to 0.35 and from 0.85 up), 30% in total.
			if (randomResult < 0.20)
				player = MediaPlayer.create(this, R.raw.xmas1);	
			else if (randomResult < 0.35)
				player = MediaPlayer.create(this, R.raw.xmas2);
			else if (randomResult < 0.65)
				player = MediaPlayer.create(this, R.raw.xmas3);
			else if (randomResult < 0.85)
				player = MediaPlayer.create(this, R.raw.xmas4);
			else
				player = MediaPlayer.create(this, R.raw.xmas2);
					
			// The listener is attached before start, so a track that finishes on its own releases
			// its player and resets the flag.
			player.setOnCompletionListener(new CompletionListener(this));
			player.start();
		}
	}

	/**
	 * Exceptions from stop are ignored, so stopping never throws from here. A stopped player is
	 * released, and the next track gets a new one.
	 */
	void stopTrack() {
		try {
			playing = false;
			if (player != null) {
				player.stop();
				player.release();
				player = null;
			}
		} catch (Exception ex) {}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The countdown view fills the window and is layered on top of the layout set above.
		addContentView(new CountdownView(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Item ids are offsets from Menu.FIRST, and onOptionsItemSelected matches the same
		// offsets.
		final int base = Menu.FIRST;
		menu.add(Menu.NONE, base, Menu.NONE, R.string.menu_bg1);
		menu.add(Menu.NONE, base + 1, Menu.NONE, R.string.menu_bg2);
		menu.add(Menu.NONE, base + 2, Menu.NONE, R.string.menu_bg3);
		menu.add(Menu.NONE, base + 3, Menu.NONE, R.string.menu_bg4);
		menu.add(Menu.NONE, base + 5, Menu.NONE, R.string.menu_bg6);
		menu.add(Menu.NONE, base + 6, Menu.NONE, R.string.menu_bg7);
		menu.add(Menu.NONE, base + 7, Menu.NONE, R.string.menu_bg8);
		menu.add(Menu.NONE, base + 9, Menu.NONE, R.string.menu_exit);
			
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		final int base = Menu.FIRST;
		
		// Each case matches an id added in onCreateOptionsMenu; any other id returns false so the
		// framework can handle it.
		switch (item.getItemId()) {
		case base:
			setBackgroundImage(R.drawable.snowy_mountain);				
			break;
		case base + 1:
			setBackgroundImage(R.drawable.snowy_mountain4);				
			break;
		case base + 2:
			setBackgroundImage(R.drawable.bg5);		
			break;
		case base + 3:
			setBackgroundImage(R.drawable.bg7);		
			break;
		case base + 5:
			openMarketSearch();
			break;
		case base + 6:
			openWebsite();
			break;
		case base + 7:
			openRatePage();
			break;						
		case base + 9:
			finish();
			break;
		default:
			handled = false;
		}

		return handled;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Music stops whenever the activity leaves the foreground.
		stopTrack();
	}
		
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	int type = event.getAction();
    	int x = (int)event.getX();
    	int y = (int)event.getY();

    	boolean handled = false;
    	
    	// Only the press itself toggles playback; moves and releases are left unhandled and return
    	// false.
    	if (type == MotionEvent.ACTION_DOWN) {
    		handled = true;
    		
    		if (!playing) {
    			playRandomTrack();
    		} else {
    			stopTrack();
    		}
    	}

        return handled;
    }
}
