/*
 * When playback ends, releases the player and clears the activity's player and shared playing
 * flag, so the next touch starts a track.
 */
package com.garlador.countdowntoxmas;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	final MainActivity activity;

	CompletionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		player.release();
		activity.player = null;
		MainActivity.playing = false;
	}

}
