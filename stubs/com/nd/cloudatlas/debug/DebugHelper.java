// Stand-in for the CloudAtlas SDK's debug switch (com.nd.cloudatlas.debug), a package the first commit holds no file of; not served by any registry.
package com.nd.cloudatlas.debug;

import com.nd.cloudatlas.log.LogProxy;

public final class DebugHelper {

    private static volatile boolean sIsDebugMode;

    private DebugHelper() {
    }

    /** Debug mode also turns the SDK's log on. */
    public static void setIsDebugMode(boolean isDebugMode) {
        sIsDebugMode = isDebugMode;
        LogProxy.setIsLogEnabled(isDebugMode);
    }
}
