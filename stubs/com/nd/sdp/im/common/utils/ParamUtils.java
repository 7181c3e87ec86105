// Stand-in for the maker's IM common utils (com.nd.sdp.im.common.utils), not served by any registry.
package com.nd.sdp.im.common.utils;

/**
 * Checks of arguments.
 */
public final class ParamUtils {

    private ParamUtils() {
    }

    /** Throws IllegalArgumentException with this message when the object is not of the type. */
    public static void checkInstanceOf(Object object, Class<?> type, String message) {
        if (!type.isInstance(object)) {
            throw new IllegalArgumentException(message);
        }
    }
}
