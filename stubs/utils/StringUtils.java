// Stand-in for the outside "utils" library's StringUtils (not served by any registry).
package utils;

public final class StringUtils {

    private StringUtils() {
    }

    /** Whether text is null or has no characters. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
