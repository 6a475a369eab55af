package com.mivetia.oohla.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Server times ("yyyy-MM-dd HH:mm:ss" followed by the server's time zone id) to and from timestamps. */
public class Timeconversion {

    /** The milliseconds of a server time, as text. */
    public static String dateTimeStamp(String timeAndZone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        if (timeAndZone.length() > 19) format.setTimeZone(TimeZone.getTimeZone(timeAndZone.substring(19).trim()));
        try {
            return String.valueOf(format.parse(timeAndZone.substring(0, Math.min(19, timeAndZone.length()))).getTime());
        } catch (ParseException e) {
            return "0";
        }
    }

    public static String timeStamp2Date(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
