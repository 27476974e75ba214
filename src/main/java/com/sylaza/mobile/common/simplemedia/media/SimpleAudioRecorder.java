/*
 * Records microphone audio as AMR narrowband, each start into a new uniquely named file in the
 * given folder. stop ends the recording and frees the recorder; release frees it without stopping.
 */
package com.sylaza.mobile.common.simplemedia.media;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class SimpleAudioRecorder {
	private File folder;
	private File currentFile;
	private MediaRecorder recorder;

	public SimpleAudioRecorder(File folder) {
		this.folder = folder;
	}

	/**
	 * 每次开始都录到目录下的一个新文件
	 */
	public void start() throws IOException {
		// Throws IOException, before any recorder exists, when the folder is missing or is a plain
		// file.
		currentFile = File.createTempFile("record", ".amr", folder);
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(currentFile.getAbsolutePath());
		recorder.prepare();
		recorder.start();
	}

	public void stop() {
		try {
			recorder.stop();
		} finally {
			release();
		}
	}

	public File getCurrentFile() {
		return currentFile;
	}

	public void release() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}
}
