/*
 * Typed get and put helpers over the "share_data" file, plus bean storage as Gson JSON in any
 * named file. Every write uses commit, so it reaches disk before the call returns.
 */
package com.mivetia.oohla.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/** The app's settings, kept in the preferences file "share_data". */
public class SharedPreferencesUtil {

	/**
	 * SharedPreferencesUtils uses the same file, so keys written by one class can be read by the
	 * other when the types agree.
	 */
	private static final String FILE_NAME = "share_data";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return preferences(context).getString(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		preferences(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return preferences(context).getBoolean(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		preferences(context).edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return preferences(context).getInt(key, defValue);
	}

	/** Saves a bean as JSON under key in the preferences file fileName. */
	public static void saveBeanByFastJson(Context context, String fileName, String key, Object bean) {
		// A null bean is stored as the JSON text "null", which getBeanByFastJson reads back as
		// null.
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
				.putString(key, new Gson().toJson(bean)).commit();
	}

	public static <T> T getBeanByFastJson(Context context, String fileName, String key, Class<T> type) {
		String json = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
		// Unknown JSON keys are skipped, and missing ones leave fields at their defaults.
		return json == null ? null : new Gson().fromJson(json, type);
	}
}
