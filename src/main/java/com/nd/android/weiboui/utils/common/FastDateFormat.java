/*
 * Caches one wrapper per pattern, zone and locale in a concurrent map and returns the same
 * instance for equal keys. The wrapped SimpleDateFormat is never used directly, because it keeps
 * mutable state; format works on a fresh clone each time.
 */
package com.nd.android.weiboui.utils.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A date format that may be shared between threads: one per pattern, time zone and locale (null:
 * the device's), each format call working on its own copy.
 */
public final class FastDateFormat {

    private static final ConcurrentHashMap<String, FastDateFormat> sCache = new ConcurrentHashMap<String, FastDateFormat>();

    private final SimpleDateFormat mFormat;

    private FastDateFormat(String pattern, TimeZone timeZone, Locale locale) {
        mFormat = new SimpleDateFormat(pattern, locale == null ? Locale.getDefault() : locale);
        if (timeZone != null) {
            mFormat.setTimeZone(timeZone);
        }
    }

    public static FastDateFormat getInstance(String pattern, TimeZone timeZone, Locale locale) {
        // The key joins the three parts with '|', and a null zone or locale adds an empty part.
        // For example, pattern "HH:mm" with neither zone nor locale gives the key "HH:mm||".
        String key = pattern + '|' + (timeZone == null ? "" : timeZone.getID()) + '|' + (locale == null ? "" : locale);
        FastDateFormat format = sCache.get(key);
        if (format == null) {
            format = new FastDateFormat(pattern, timeZone, locale);
            // putIfAbsent settles a race in which two threads build the same format: the thread
            // that loses drops its copy and uses the one already stored.
            FastDateFormat old = sCache.putIfAbsent(key, format);
            if (old != null) {
                format = old;
            }
        }
        return format;
    }

    /** The time millis (epoch milliseconds) in this format. */
    public String format(long millis) {
        // The clone costs one allocation per call but keeps concurrent callers from sharing the
        // calendar inside the format.
        return ((SimpleDateFormat) mFormat.clone()).format(new Date(millis));
    }
}
