/*
 * Formats a millisecond duration as a clock reading.
 */
package com.mivetia.oohla.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SystemUtils {

    /** Formats a duration in milliseconds with a date pattern, e.g. "mm:ss" gives "01:15" for 75000. */
    public static String formatTime(String pattern, long milli) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // UTC keeps the device's zone offset out, so 0 ms formats as "00:00:00" with "HH:mm:ss" in
        // any time zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(milli));
    }
}
