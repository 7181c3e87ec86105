/*
 * Plain string helpers for the exercise screens.
 */
package com.nd.up91.module.exercise.utils;

/**
 * Text helpers of the exercise screens.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** The text cut to at most maxLength characters, the suffix marking a cut; null gives "". */
    public static String getLimitLengthString(String text, int maxLength, String suffix) {
        if (text == null) {
            return "";
        }
        // Example: "abcdef" with 4 and "..." gives "abcd...", so the result can be longer than
        // maxLength by the suffix. A negative maxLength throws.
        return text.length() <= maxLength ? text : text.substring(0, maxLength) + suffix;
    }
}
