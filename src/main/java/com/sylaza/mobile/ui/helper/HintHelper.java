/*
 * Shows the given message as a short toast.
 */
package com.sylaza.mobile.ui.helper;

import android.content.Context;
import android.widget.Toast;

public class HintHelper {
	public static void tip(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
