package com.mivetia.oohla.core.util;

public class Tool {

	/** The number in text, or 0 when there is none. */
	public static int getInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
