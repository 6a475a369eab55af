/*
 * Treats null, empty and whitespace-only text alike: isNullOrEmpty("  ") is true because the text
 * is trimmed first.
 */
package com.oohla.android.utils;

public class StringUtil {

	public static boolean isNullOrEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}
}
