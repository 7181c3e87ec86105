/*
 * Static string helpers that take null without throwing: cutting to a length, blank and empty
 * checks, left padding and trimming.
 */
package com.nd.hy.android.elearning.support.util;

/**
 * Text helpers of the course study plugins.
 */
public class StringUtil {

    /**
     * The text cut to at most maxLength characters, the suffix added when it was cut; null stays
     * null.
     */
    public static String getLimitLengthString(String text, int maxLength, String suffix) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        // Example: ("abcdef", 4, "...") gives "abcd...", so the result can exceed maxLength by the
        // suffix's length. maxLength must not be negative, or substring throws.
        return text.substring(0, maxLength) + (suffix == null ? "" : suffix);
    }

    /** True for null, "" or text made only of whitespace. */
    public static boolean isBlank(String s) {
        if (s == null) {
            return true;
        }
        // Stops at the first non-whitespace character. Character.isWhitespace also counts tabs and
        // line breaks as blank.
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /** The text with pad characters put in front until it is size long; null stays null. */
    public static String leftPad(String s, int size, char pad) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Counts up from the current length, so text already size long or longer comes back
        // unchanged. For example, leftPad("7", 3, '0') gives "007".
        for (int i = s.length(); i < size; i++) {
            sb.append(pad);
        }
        return sb.append(s).toString();
    }

    /** The text without leading and trailing whitespace; null stays null. */
    public static String trim(String s) {
        return s == null ? null : s.trim();
    }
}
