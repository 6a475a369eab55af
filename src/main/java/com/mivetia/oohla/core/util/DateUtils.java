/*
 * Formats a duration given in seconds as clock-style text.
 */
package com.mivetia.oohla.core.util;

import java.util.Locale;

public class DateUtils {

	/** Seconds as "mm:ss", or "h:mm:ss" from an hour on: 65 gives "01:05". */
	public static String convertSecondsToTime(long seconds) {
		if (seconds >= 3600) {
			// 3725 gives "1:02:05"; the hours are not padded.
			return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		}
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
