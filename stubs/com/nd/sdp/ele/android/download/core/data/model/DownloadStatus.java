// Stand-in for the maker's DBFlow-based download SDK (com.nd.sdp.ele.android.download.core), whose
// data.model package the first commit holds no file of and no registry serves.
package com.nd.sdp.ele.android.download.core.data.model;

/**
 * State of a download task or resource; stored by name.
 */
public enum DownloadStatus {
    STATUS_WAITING,
    STATUS_PREPARING,
    STATUS_DOWNLOADING,
    STATUS_PAUSE,
    STATUS_PAUSE_FOR_NETWORK_CHANGE,
    STATUS_PAUSE_FOR_NETWORK,
    STATUS_ERROR,
    STATUS_COMPLETED,
    STATUS_UNDEFINED;

    public boolean isPause() {
        return this == STATUS_PAUSE || this == STATUS_PAUSE_FOR_NETWORK_CHANGE || this == STATUS_PAUSE_FOR_NETWORK;
    }

    public boolean isCompleted() {
        return this == STATUS_COMPLETED;
    }

    public boolean isError() {
        return this == STATUS_ERROR;
    }
}
