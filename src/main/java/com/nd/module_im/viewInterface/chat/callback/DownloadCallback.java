/*
 * Receives the stages of a file download: start, progress as total and downloaded amounts plus a
 * percentage, the saved file, failure, and the download record.
 */
package com.nd.module_im.viewInterface.chat.callback;

import com.nd.android.sdp.dm.pojo.IDownloadInfo;

import java.io.File;

public interface DownloadCallback {
    void onStart();
    void onProgress(long total, long downloaded, float percent);
    void onFileSaved(File file);
    void onFail();
    void onDownloadInfo(IDownloadInfo info);
}
