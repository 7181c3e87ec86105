/*
 * A stateless, non-instantiable front for GroupErrorMessages.messageFor that passes the error and
 * the default string resource through unchanged.
 */
package com.nd.module_im.group.exception;

import com.nd.module_im.group.util.GroupErrorMessages;

/**
 * The message shown for a failed group operation.
 */
public final class GroupExceptionUtil {

    private GroupExceptionUtil() {
    }

    /** The error's own message, or the given default text when it has none. */
    public static String getExceptionMessage(Throwable e, int defaultResId) {
        return GroupErrorMessages.messageFor(e, defaultResId);
    }
}
