/*
 * Writes debug, info and error messages to the Android log under one tag; String.valueOf turns a
 * null message into the text "null".
 */
package com.oohla.android.utils;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "oohla";

	public static void debug(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	public static void info(String message) {
		Log.i(TAG, String.valueOf(message));
	}

	public static void error(String message, Throwable e) {
		Log.e(TAG, String.valueOf(message), e);
	}
}
