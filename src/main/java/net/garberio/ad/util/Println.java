/*
 * Sends info, error and warning messages to the Android log, all under one shared tag.
 */
package net.garberio.ad.util;

import android.util.Log;

public class Println {
	static final String TAG = "garberio.ad";

	public static void I(String msg) {
		Log.i(TAG, msg);
	}

	public static void E(String msg) {
		Log.e(TAG, msg);
	}

	public static void W(String msg) {
		Log.w(TAG, msg);
	}
}
