/*
 * Drives MainActivity through Robolectric. It checks the background picture and the countdown
 * layer after setup, menu items found by their offset from Menu.FIRST, and music that a touch
 * starts and stops. Before each test every media source is faked as 3000 ms long, the static
 * playing flag is cleared and a fresh activity is built. Because playing and random are static and
 * shared between tests, they are reset in setUp or restored by the test that changes them.
 * Playback is followed through the MediaPlayer shadow's state, up to its release at track end or
 * on pause.
 */
package com.garlador.countdowntoxmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		// As the start does, the host tells MediaPlayer each track's length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// A track left playing by an earlier test would otherwise carry over, since the flag is
		// static.
		MainActivity.playing = false;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Returns the resource id the shown drawable was created from.
	 */
	private int background() {
		ImageView image = activity.findViewById(R.id.imageView1);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/**
	 * As used below, offsets 0 to 3 pick backgrounds, 5 to 7 open pages and 9 exits.
	 */
	private boolean select(int offset) {
		Menu menu = shadowOf(activity).getOptionsMenu();
		return activity.onOptionsItemSelected(menu.findItem(Menu.FIRST + offset));
	}

	/**
	 * Touches at (100, 200); the result is whether the activity consumed the event.
	 */
	private boolean touch(int action) {
		return activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, 200, 0));
	}

	@Test
	public void startShowsFirstBackgroundUnderTheCountdown() {
		assertEquals(R.drawable.snowy_mountain, background());
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The countdown sits above the layout as the content's second child.
		assertTrue(content.getChildAt(1) instanceof CountdownView);
		assertEquals("Countdown to Xmas", activity.getActionBar().getTitle().toString());
	}

	@Test
	public void backgroundItemsSetTheirPictures() {
		int[] pictures = {R.drawable.snowy_mountain4, R.drawable.bg5, R.drawable.bg7, R.drawable.snowy_mountain};
		// The list ends on offset 0, so the first picture must come back after the others.
		int[] offsets = {1, 2, 3, 0};
		for (int i = 0; i < offsets.length; i++) {
			assertTrue(select(offsets[i]));
			assertEquals(pictures[i], background());
		}
		// An id with no handler is reported as unhandled.
		assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST + 4)));
	}

	@Test
	public void linkItemsOpenTheirPagesAndThank() {
		String[] pages = {"market://search?q=pub%3Aexampledev", "http://apps.example/",
				"market://details?id=com.garlador.countdowntoxmas"};
		String[] toasts = {"Thanks for looking for our apps in the market!", "Thanks for visiting us.",
				"Thanks for rating our app!"};
		for (int i = 0; i < pages.length; i++) {
			assertTrue(select(5 + i));
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(pages[i], intent.getDataString());
			// The flags must be exactly FLAG_ACTIVITY_NEW_TASK, with no others set.
			assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void exitItemFinishes() {
		assertTrue(select(9));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void touchDownPlaysAndNextTouchDownStops() {
		List<Integer> tracks = Arrays.asList(R.raw.xmas1, R.raw.xmas2, R.raw.xmas3, R.raw.xmas4);
		assertTrue(touch(MotionEvent.ACTION_DOWN));
		MediaPlayer player = activity.player;
		assertTrue(MainActivity.playing);
		assertEquals(State.STARTED, shadowOf(player).getState());
		assertTrue(tracks.contains(shadowOf(player).getSourceResId()));

		// A release neither stops nor restarts the music and is not consumed.
		assertFalse(touch(MotionEvent.ACTION_UP));
		assertTrue(MainActivity.playing);

		// A second press stops the track and releases the player, whose shadow reaches END.
		assertTrue(touch(MotionEvent.ACTION_DOWN));
		assertFalse(MainActivity.playing);
		assertEquals(State.END, shadowOf(player).getState());
	}

	@Test
	public void randomDrawPicksTheTrack() {
		// Each draw maps to the track at the same index, e.g. 0.5 gives xmas3 and 0.9 gives xmas2.
		double[] draws = {0.1, 0.3, 0.5, 0.8, 0.9};
		int[] tracks = {R.raw.xmas1, R.raw.xmas2, R.raw.xmas3, R.raw.xmas4, R.raw.xmas2};
		for (int i = 0; i < draws.length; i++) {
			final double draw = draws[i];
			MainActivity.random = new Random() {
				@Override
				public double nextDouble() {
					return draw;
				}
			};
			activity.playRandomTrack();
			assertEquals(tracks[i], shadowOf(activity.player).getSourceResId());
		}
		// random is static, so a real generator is put back for later tests.
		MainActivity.random = new Random();
	}

	@Test
	public void endOfTrackReleasesThePlayerSoTheNextTouchPlaysAnew() {
		touch(MotionEvent.ACTION_DOWN);
		MediaPlayer player = activity.player;
		// Four seconds outlasts the faked 3000 ms track, so completion runs on the main looper.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(State.END, shadowOf(player).getState());
		assertNull(activity.player);
		assertFalse(MainActivity.playing);

		assertTrue(touch(MotionEvent.ACTION_DOWN));
		assertEquals(State.STARTED, shadowOf(activity.player).getState());
	}

	@Test
	public void pauseStopsTheTrack() {
		touch(MotionEvent.ACTION_DOWN);
		MediaPlayer player = activity.player;
		// Pausing the activity releases the player and clears the flag.
		controller.pause();
		assertFalse(MainActivity.playing);
		assertEquals(State.END, shadowOf(player).getState());
	}
}
