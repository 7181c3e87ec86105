/*
 * Null-safe text checks and a number parse with a fallback, for the certificate forms.
 */
package com.nd.hy.elearnig.certificate.sdk.utils;

/**
 * Text checks of the certificate forms.
 */
public class StringUtil {

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    public static boolean isDigitsOnly(String text) {
        // The pattern also matches the empty string, so "" counts as digits only, while null does
        // not.
        return text != null && text.matches("[0-9]*");
    }

    /** The number the text holds, or the fallback when it holds none. */
    public static long parseStringToLong(String text, long fallback) {
        try {
            // Null text throws NullPointerException from trim and non-numeric text throws
            // NumberFormatException; both are caught and give the fallback.
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
