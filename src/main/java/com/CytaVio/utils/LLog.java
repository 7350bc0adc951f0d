/*
 * Logs debug and error lines under the tag CytaVio.
 */
package com.CytaVio.utils;

import android.util.Log;

public class LLog {

	public static final String TAG = "CytaVio";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
