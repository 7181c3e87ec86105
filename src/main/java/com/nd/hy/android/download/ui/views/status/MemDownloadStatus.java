/*
 * Snapshot of one download task's status, progress, file size and optional error text, set through
 * a constructor and read through getters; the error stays null unless the four-argument
 * constructor is used.
 */
package com.nd.hy.android.download.ui.views.status;

import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 内存下载状态对象
 */
public class MemDownloadStatus {

    DownloadStatus mStatus;
    int mProgress;
    long mFileSize;
    String mError;

    public MemDownloadStatus(DownloadStatus status, int progress, long fileSize) {
        mStatus = status;
        mProgress = progress;
        mFileSize = fileSize;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Runs the three-argument constructor first, so the error text is the only field this adds.
     */
    public MemDownloadStatus(DownloadStatus status, int progress, long fileSize, String error) {
        this(status, progress, fileSize);
        this.mError = error;
    }

    public DownloadStatus getStatus() {
        return mStatus;
    }

    public int getProgress() {
        return mProgress;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public String getError() {
        return mError;
    }

}
