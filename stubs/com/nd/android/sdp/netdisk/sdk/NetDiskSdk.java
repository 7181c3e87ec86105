// Stand-in for the maker's net disk SDK (com.nd.android.sdp.netdisk.sdk), a package the first commit holds no file of; not served by any registry.
package com.nd.android.sdp.netdisk.sdk;

/**
 * The net disk SDK of a user; the net disk screens are given one by the module.
 */
public class NetDiskSdk {

    private final long mUid;

    public NetDiskSdk(long uid) {
        mUid = uid;
    }

    public long getUid() {
        return mUid;
    }
}
