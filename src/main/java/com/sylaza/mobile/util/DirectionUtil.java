/*
 * Gives the path of the app's audio folder under the external files directory, creating it only on
 * request.
 */
package com.sylaza.mobile.util;

import android.content.Context;

import java.io.File;

public class DirectionUtil {
	private Context context;

	private DirectionUtil(Context context) {
		this.context = context;
	}

	public static DirectionUtil getInstance(Context context) {
		// Keeps the application context, not the caller's, so a passed-in activity is not
		// retained.
		return new DirectionUtil(context.getApplicationContext());
	}

	/**
	 * 语音目录，create 为 true 时目录不存在就创建
	 */
	public String getAudioDirection(boolean create) {
		File dir = new File(context.getExternalFilesDir(null), "audio");
		// exists() is also true when a plain file sits at this path, so nothing is created then.
		if (create && !dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
