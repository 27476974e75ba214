/*
 * Lets callers give the recording folder as a path string, and names the file from the latest
 * start.
 */
package com.sylaza.mobile.common.audio.record.impl;

import com.sylaza.mobile.common.simplemedia.media.SimpleAudioRecorder;

import java.io.File;

public class AudioRecorder extends SimpleAudioRecorder {
	public AudioRecorder(String folder) {
		super(new File(folder));
	}

	public File getRecordFile() {
		return getCurrentFile();
	}
}
