/*
 * Parses int and long values from text leniently. Surrounding whitespace is trimmed, and a null,
 * malformed or out-of-range value gives 0.
 */
package nd.sdp.android.im.core.utils;

/**
 * Numbers read from text such as XML attributes: 0 for a missing or malformed value.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static int getInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // " 12 " gives 12. "1.5", or an int overflow such as "3000000000", throws and gives 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long getLong(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
