package com.mivetia.oohla.core.util;

import android.os.SystemClock;

public class Tool {

	private static final long CLICK_INTERVAL = 500;
	private static long lastClickTime = -CLICK_INTERVAL;

	/** The number in text, or 0 when there is none. */
	public static int getInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** True for a click that comes within CLICK_INTERVAL of the one before (a double tap). */
	public static boolean needBlockThisClickEvent() {
		long now = SystemClock.elapsedRealtime();
		// A clock behind the last click (it was reset) counts as no recent click.
		boolean block = now >= lastClickTime && now - lastClickTime < CLICK_INTERVAL;
		lastClickTime = now;
		return block;
	}
}
