// Stand-in for the maker's MAF date helper (com.nd.smartcan.commons), not served by any registry.
package com.nd.smartcan.commons.util.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats and formatting of times.
 */
public final class DateUtil {

    /** A time stamp usable in file names. */
    public static final SimpleDateFormat STR_TIME = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    private DateUtil() {
    }

    public static String getDateFormatString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
