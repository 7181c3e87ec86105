// Stand-in for the maker's net disk SDK (com.nd.android.sdp.netdisk.sdk), a package the first commit holds no file of; not served by any registry.
package com.nd.android.sdp.netdisk.sdk.transmit.bean;

/**
 * An upload or download of a net disk entry: the entry's dentry id.
 */
public class TransmitDentry {

    private final String mDentryId;

    public TransmitDentry(String dentryId) {
        mDentryId = dentryId;
    }

    public String getDentryId() {
        return mDentryId;
    }

}
