/*
 * Reformats a server timestamp for display, keeping the text unchanged when it does not parse.
 */
package com.callelin.app6.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Turns the server's timestamps ("yyyy-MM-dd'T'HH:mm:ss") into "yyyy-MM-dd HH:mm" for display.
 */
public class TimeUtil {
    public static String timeFormat(String time) {
        if (time == null) {
            // A null time shows as an empty string, not "null".
            return "";
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            // Seconds are dropped, e.g. "...T10:15:30" becomes "... 10:15". parse(String) may stop
            // before the end of the text, so a trailing part after the seconds is ignored.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(in.parse(time));
        } catch (ParseException e) {
            // Text that does not match the pattern is shown as it came.
            return time;
        }
    }
}
