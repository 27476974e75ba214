/*
 * Reads an audio file's duration through MediaPlayer: setFile must come before prepare, and
 * getDuration only means something once the listener passed to prepare has been called.
 */
package com.sylaza.mobile.common.simplemedia.media;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

public class MiniPlayer {
	private File file;
	private MediaPlayer player;

	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * 异步准备，准备好后回调 listener
	 */
	public void prepare(MediaPlayer.OnPreparedListener listener) {
		player = new MediaPlayer();
		player.setOnPreparedListener(listener);
		try {
			player.setDataSource(file.getAbsolutePath());
			player.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getDuration() {
		return player.getDuration();
	}
}
