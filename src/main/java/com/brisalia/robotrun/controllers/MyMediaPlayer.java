package com.brisalia.robotrun.controllers;

import android.content.Context;
import android.media.MediaPlayer;

import com.brisalia.robotrun.R;

/**
 * Background music: plays res/raw/music in a loop. A stopped MediaPlayer cannot start again
 * without preparing, so every start after a stop creates a new one.
 */
public class MyMediaPlayer {

	private Context ctx;
	private MediaPlayer player;

	public MyMediaPlayer(Context context) {
		ctx = context;
	}

	/**
	 * Starts the music; does nothing more while it already plays.
	 */
	public void start() {
		if (player == null) {
			player = MediaPlayer.create(ctx, R.raw.music);
			player.setLooping(true);
		}
		player.start();
	}

	public void stop() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
