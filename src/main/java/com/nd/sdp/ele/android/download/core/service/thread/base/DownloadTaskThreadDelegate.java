/*
 * Gives a resource thread a narrow view of the task thread that owns it. Every method forwards
 * straight to the wrapped AbsDownloadTaskThread, so the progress, speed and interrupt checks it
 * reports land on that thread's own state. The resource code only ever reaches the thread through
 * these five calls.
 */
package com.nd.sdp.ele.android.download.core.service.thread.base;

import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.exception.InterruptTaskException;

/**
 * What a resource thread may see of the task thread that runs it.
 */
public class DownloadTaskThreadDelegate {

    private final AbsDownloadTaskThread mDownloadTaskThread;

    public DownloadTaskThreadDelegate(AbsDownloadTaskThread downloadTaskThread) {
        // There is no null check here: a null thread fails only on the first forwarded call, not
        // at construction.
        mDownloadTaskThread = downloadTaskThread;
    }

    public long getTaskId() {
        return mDownloadTaskThread.getTaskId();
    }

    public DownloadTask getDownloadTask() {
        return mDownloadTaskThread.getDownloadTask();
    }

    /** Task progress, 0 to 100. */
    public void onProgress(int progress) {
        mDownloadTaskThread.onProgress(progress);
    }

    /** Bytes per second. */
    public void onSpeed(long speed) {
        mDownloadTaskThread.onSpeed(speed);
    }

    /** Throws once the task has been cancelled. */
    public void checkInterrupt() throws InterruptTaskException {
        mDownloadTaskThread.checkInterrupt();
    }
}
