/*
 * A static parser that turns server ISO-8601 times into Date.
 */
package com.nd.hy.android.elearning.data.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers of the data layer.
 */
public class TimeUtil {
    private static final String[] ISO_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss"};

    /**
     * Parses an ISO-8601 time such as 2016-05-20T10:00:00.000+0800; null when empty or not a time.
     */
    public static Date isoToDate(String iso) {
        if (iso == null || iso.length() == 0) {
            return null;
        }
        // A trailing Z becomes +0000 because the Z pattern letter reads offsets like +0800, not a
        // literal Z.
        String s = iso.endsWith("Z") ? iso.substring(0, iso.length() - 1) + "+0000" : iso;
        // Drops the colon of an offset such as +08:00 to give +0800. The sign check six from the
        // end keeps the seconds colon of 10:00:00 intact.
        if (s.length() > 6 && s.charAt(s.length() - 3) == ':' && (s.charAt(s.length() - 6) == '+' || s.charAt(s.length() - 6) == '-')) {
            s = s.substring(0, s.length() - 3) + s.substring(s.length() - 2);
        }
        // Forms run from most to least specific, with a new formatter each time. parse need not
        // consume the whole text, so the zoned forms come first; otherwise an offset would be
        // ignored. A time with no offset is read in the device's zone.
        for (String f : ISO_FORMATS) {
            try {
                return new SimpleDateFormat(f, Locale.US).parse(s);
            } catch (ParseException ignore) {
                // try the next form
            }
        }
        return null;
    }
}
