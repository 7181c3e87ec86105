/*
 * Reformats a server timestamp for display by trying several patterns in turn.
 */
package com.nd.hy.ele.android.search.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Tried in order, the first match wins: millis with zone, zone only, then two forms with no
     * zone, which are read in the device's default zone.
     */
    private static final String[] SERVER_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss"};

    /** A server time ("2017-05-02T08:30:00.000+0800") as local "yyyy-MM-dd HH:mm"; other text as it is. */
    public static String transData(String serverTime) {
        if (serverTime == null) {
            // Null gives a non-null text, so the result can go straight to a view.
            return "";
        }
        for (String format : SERVER_FORMATS) {
            try {
                // A new formatter for each attempt, because SimpleDateFormat holds mutable parse
                // state. parse(String) stops at the first character it cannot match, so trailing
                // text after a match is ignored.
                Date date = new SimpleDateFormat(format, Locale.US).parse(serverTime);
                return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
            } catch (ParseException ignored) {
            }
        }
        return serverTime;
    }
}
