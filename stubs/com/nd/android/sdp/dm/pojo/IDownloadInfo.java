// Stand-in for the maker's download manager (com.nd.android.sdp.dm), not served by any registry.
package com.nd.android.sdp.dm.pojo;

/**
 * A download known to the download manager: its address, where it is saved and how far it got.
 */
public interface IDownloadInfo {
    String getUrl();

    String getFilePath();

    long getCurrentSize();

    long getTotalSize();
}
