/*
 * Forwards debug messages to the host framework's Logger under the caller's tag.
 */
package com.nd.sdf.activityui.common.util;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * The activity UI's debug log.
 */
public final class ActLogUtil {

    private ActLogUtil() {
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }
}
