/*
 * Scales a byte count to the largest unit that keeps it at 1024 or more.
 */
package com.nd.hy.ele.android.search.util;

import java.util.Locale;

public class SizeConvertUtil {

    /** A byte count as B, KB, MB or GB with one decimal. */
    public static String bToRealSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = bytes;
        int unit = 0;
        // Stops at GB even past 1024 GB, so 1536 bytes gives 1.5KB and a terabyte shows as
        // 1024.0GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Below 1024 the raw count is shown without decimals, such as 512B. Locale.US keeps the
        // dot as the decimal mark.
        return unit == 0 ? bytes + units[0] : String.format(Locale.US, "%.1f%s", size, units[unit]);
    }
}
