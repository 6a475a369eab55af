/*
 * Picks the SharedPreferences call from the runtime type of the value (put) or of the default
 * (get). Any other type, including null, is handled as a String.
 */
package com.mivetia.oohla.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings read and written by the type of the value (String, Integer, Boolean, Float, Long), in the file "share_data". */
public class SharedPreferencesUtils {

	private static final String FILE_NAME = "share_data";

	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			// null is stored as the text "null", and any other object by its toString.
			editor.putString(key, String.valueOf(value));
		}
		editor.commit();
	}

	/** The value under key, of the type of defaultObject, or defaultObject when there is none. */
	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// The default's type must match how the key was stored: put(ctx, "n", 3) followed by
		// get(ctx, "n", "0") calls getString on an int and throws ClassCastException.
		if (defaultObject instanceof Integer) {
			return preferences.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return preferences.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return preferences.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return preferences.getLong(key, (Long) defaultObject);
		}
		// A null default reads the key as a String, with null as the fallback.
		return preferences.getString(key, defaultObject == null ? null : defaultObject.toString());
	}
}
