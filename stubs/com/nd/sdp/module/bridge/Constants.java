// Stand-in for the module bridge's constants class (com.nd.sdp.module.bridge), a package the first commit holds no file of; not served by any registry.
package com.nd.sdp.module.bridge;

public final class Constants {

    public static final String TAG = "ModuleBridge";

    private Constants() {
    }
}
