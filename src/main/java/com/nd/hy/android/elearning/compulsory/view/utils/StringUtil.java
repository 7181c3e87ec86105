/*
 * Null-tolerant string checks and the hour formatting of the compulsory-study module.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

/**
 * String checks of the compulsory-study module.
 */
public class StringUtil {

    /** True for null, "" and text of whitespace only. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /** Hours with at most one decimal: 2.0 gives "2", 2.25 gives "2.3". */
    public static String doubleFormat(double value) {
        // new BigDecimal(double) keeps the exact binary value, so 2.15, stored just below itself,
        // gives 2.1; NaN or infinity throws NumberFormatException.
        java.math.BigDecimal rounded = new java.math.BigDecimal(value).setScale(1, java.math.RoundingMode.HALF_UP);
        // toPlainString prints 10.0 as "10", where the stripped value would otherwise show as
        // "1E+1".
        return rounded.stripTrailingZeros().toPlainString();
    }
}
