/*
 * BigDecimal.valueOf goes through the double's shortest decimal text, so 0.1 gives "0.1", and
 * toPlainString never gives exponent notation.
 */
package com.nd.hy.ele.android.search.util;

import java.math.BigDecimal;

public class HourUtil {

    /** Formats hours or points without trailing zeros: 2.0 gives "2", 1.50 gives "1.5". */
    public static String doubleFormat(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
