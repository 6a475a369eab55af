/*
 * Formats the span between two timestamps as days, hours and minutes.
 */
package com.mivetia.oohla.view.home.widget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtil {

    /**
     * The time from begin to end ("yyyy-MM-dd HH:mm:ss") as days, hours and minutes, e.g.
     * "2天3小時15分鐘"; "" when either cannot be read or end is not after begin.
     */
    public static String isDateOut_DDHHMM(String end, String begin) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long minutes;
        try {
            // Whole minutes, with seconds dropped: 3195 minutes gives 2 days, 53 % 24 = 5 hours
            // and 15 minutes. A gap under a minute becomes 0 and returns empty.
            minutes = (format.parse(end).getTime() - format.parse(begin).getTime()) / 60000;
        } catch (ParseException | NullPointerException e) {
            return "";
        }
        if (minutes <= 0) {
            return "";
        }
        return minutes / (24 * 60) + "天" + minutes / 60 % 24 + "小時" + minutes % 60 + "分鐘";
    }
}
