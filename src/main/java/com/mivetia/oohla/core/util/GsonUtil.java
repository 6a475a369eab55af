/*
 * One Gson instance shared by all callers, which works because Gson is thread-safe.
 */
package com.mivetia.oohla.core.util;

import com.google.gson.Gson;

public class GsonUtil {

	private static final Gson GSON = new Gson();

	public static <T> T gsonToBean(String json, Class<T> type) {
		return GSON.fromJson(json, type);
	}
}
