package com.oohla.android.common.intent;

import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Extras for screens of this process. Strings, numbers and booleans are ordinary extras; an object
 * stays live in the pool (it may be a callback) until another is put under its name, and the
 * intent carries its key.
 */
public class IntentObjectPool {

	private static final Map<String, Object> OBJECTS = new ConcurrentHashMap<String, Object>();

	public static void putStringExtra(Intent intent, String name, String value) {
		intent.putExtra(name, value);
	}

	public static String getStringExtra(Intent intent, String name) {
		return intent.getStringExtra(name);
	}

	public static void putIntExtra(Intent intent, String name, int value) {
		intent.putExtra(name, value);
	}

	public static int getIntExtra(Intent intent, String name, int defaultValue) {
		return intent.getIntExtra(name, defaultValue);
	}

	public static void putBooleanExtra(Intent intent, String name, boolean value) {
		intent.putExtra(name, value);
	}

	public static boolean getBooleanExtra(Intent intent, String name, boolean defaultValue) {
		return intent.getBooleanExtra(name, defaultValue);
	}

	public static void putObjectExtra(Intent intent, String name, Object value) {
		// One object per extra name: a later put under that name replaces it, so the pool stays small.
		String key = name;
		if (value != null) OBJECTS.put(key, value);
		else OBJECTS.remove(key);
		intent.putExtra(name + ".pool", key);
	}

	public static Object getObjectExtra(Intent intent, String name, Object defaultValue) {
		String key = intent == null ? null : intent.getStringExtra(name + ".pool");
		Object value = key == null ? null : OBJECTS.get(key);
		return value == null ? defaultValue : value;
	}
}
