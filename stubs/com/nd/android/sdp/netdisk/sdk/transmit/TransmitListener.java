// Stand-in for the maker's net disk SDK (com.nd.android.sdp.netdisk.sdk), a package the first commit holds no file of; not served by any registry.
package com.nd.android.sdp.netdisk.sdk.transmit;

import com.nd.android.sdp.netdisk.sdk.model.NetDiskDentry;
import com.nd.android.sdp.netdisk.sdk.transmit.bean.TransmitDentry;

/**
 * Told of the uploads and downloads of the net disk.
 */
public interface TransmitListener {
    void onException(int requestCode, TransmitDentry dentry, Throwable error);

    void onTransmitCompleted(int requestCode, TransmitDentry transmitDentry, NetDiskDentry dentry);

    void onTransmitProgress(int requestCode, TransmitDentry dentry, long total, long bytes);

    void onTransmitStateChange(int requestCode, TransmitDentry dentry, int oldState, int newState);
}
