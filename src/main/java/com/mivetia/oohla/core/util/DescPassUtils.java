/*
 * Wraps android.util.Base64 with fixed flags.
 */
package com.mivetia.oohla.core.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a parameter (usually JSON) for the hosted pages, which take it after "data=" in their
 * route: URL-safe Base64 of the UTF-8 text, so it needs no further escaping in the URL.
 */
public class DescPassUtils {

	public static String encode(String text) {
		// "{}" gives "e30": no trailing "=", no line breaks, and "-" and "_" in place of "+" and
		// "/".
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
				Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}
}
