/*
 * Stand-in for the Flurry analytics SDK: the versions Maven Central serves (12 and 13) have no
 * onStartSession(Context, String), which AdUtil calls. It sends nothing: it only logs the start
 * and the end of each session that AdUtil reports.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "session started for " + apiKey + " in " + context.getPackageName());
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "session ended in " + context.getPackageName());
	}
}
