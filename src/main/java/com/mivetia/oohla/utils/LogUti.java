/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message into "null" instead of
 * passing null on.
 */
package com.mivetia.oohla.utils;

import android.util.Log;

public class LogUti {

    private static final String TAG = "oohla";

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
