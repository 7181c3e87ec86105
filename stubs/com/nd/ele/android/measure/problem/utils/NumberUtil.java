// Stand-in for the maker's measure problem SDK number helper (com.nd.ele.android.measure.problem.utils), not served by any registry.
package com.nd.ele.android.measure.problem.utils;

import java.math.BigDecimal;

/**
 * Formats scores for display.
 */
public class NumberUtil {

    /**
     * Rounds half up to at most {@code scale} decimals and drops trailing zeros: 72.0 -> "72",
     * 60.55 (scale 1) -> "60.6".
     */
    public static String decimalFormatScore(double score, int scale) {
        BigDecimal value = new BigDecimal(Double.toString(score)).setScale(scale, BigDecimal.ROUND_HALF_UP);
        value = value.stripTrailingZeros();
        if (value.scale() < 0) {
            value = value.setScale(0);
        }
        return value.toPlainString();
    }
}
