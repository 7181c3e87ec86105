/*
 * Mutable holder for one download's status, progress and file size. ResourceStatusProvider
 * snapshots these values from a DownloadTask and stores them by task id. Callers can later replace
 * the stored instance through putDownloadStatus, or change its fields through the setters.
 */
package com.nd.hy.android.platform.course.view.content.status;

import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.imapp.fix.Hack;

public class ResDownloadStatus {

    DownloadStatus mStatus;
    int mProgress;
    long mFileSize;

    public ResDownloadStatus(DownloadStatus mStatus, int mProgress, long mFileSize) {
        this.mStatus = mStatus;
        this.mProgress = mProgress;
        this.mFileSize = mFileSize;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public DownloadStatus getStatus() {
        return mStatus;
    }

    public void setStatus(DownloadStatus mStatus) {
        this.mStatus = mStatus;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int mProgress) {
        this.mProgress = mProgress;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long mFileSize) {
        this.mFileSize = mFileSize;
    }
}
