/*
 * Classifies a NetDiskDentry by its directory flag.
 */
package com.nd.android.sdp.netdisk.ui.enunn;

import com.nd.android.sdp.netdisk.sdk.model.NetDiskDentry;

/**
 * Whether a net disk entry is a directory or a file.
 */
public enum DentryType {
    Directory, File;

    public static DentryType fromDentry(NetDiskDentry dentry) {
        // Only a flag of exactly 1 gives Directory; 0 or any other value gives File.
        return dentry.getIsDir() == 1 ? Directory : File;
    }
}
