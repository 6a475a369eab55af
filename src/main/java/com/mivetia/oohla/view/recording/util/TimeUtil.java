/*
 * Formats a millisecond duration as minutes and seconds, and adds an hour field from one hour on.
 */
package com.mivetia.oohla.view.recording.util;

import java.util.Locale;

public class TimeUtil {

    /** A duration in milliseconds as text: "03:25", or "1:02:03" from an hour on. */
    public static String msToString(long ms) {
        // Integer division drops the leftover milliseconds: 3725999 ms is 3725 s, which gives 1
        // hour, 62 % 60 = 2 minutes and 5 seconds, so "1:02:05".
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
