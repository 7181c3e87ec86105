/*
 * Holds the DownloadTask and a weakly referenced DownloadThreadListener, and turns the lifecycle
 * callbacks of AbsDownloadThread into listener events for that task. Because the reference is
 * weak, every callback first checks that the listener is still alive and does nothing if it has
 * been collected.
 */
package com.nd.sdp.ele.android.download.core.service.thread.base;

import android.content.Context;

import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.exception.NetworkStateException;
import com.nd.sdp.ele.android.download.core.logger.Logger;

import java.lang.ref.WeakReference;

public abstract class AbsDownloadTaskThread extends AbsDownloadThread {
    protected static final String TAG = "AbsDownloadTaskThread";

    protected DownloadTask mDownloadTask;
    protected WeakReference<DownloadThreadListener> mListenerWeakRef;

    public AbsDownloadTaskThread(Context context, DownloadTask downloadTask, DownloadThreadListener listener) {
        super(context);
        this.mDownloadTask = downloadTask;
        this.mListenerWeakRef = new WeakReference<>(listener);
    }

    public long getTaskId() {
        return mDownloadTask.getTaskId();
    }

    public DownloadTask getDownloadTask() {
        return mDownloadTask;
    }

    @Override
    public void onPrepare() {
        Logger.getLogger().debug(TAG, mDownloadTask.getTaskId() + " onStart");
        if (mListenerWeakRef != null && mListenerWeakRef.get() != null) {
            mListenerWeakRef.get().onStart(mDownloadTask);
        }
    }

    public void onProgress(int progress) {
        // Progress is suppressed once cancel() has run, so the listener gets no updates for a
        // cancelled task.
        if (!mInterrupt) {
            if (mListenerWeakRef != null && mListenerWeakRef.get() != null) {
                Logger.getLogger().debug(TAG, "onProgress :" + mDownloadTask.getTaskId() + "=" + progress);
                mListenerWeakRef.get().onProgress(mDownloadTask, progress);
            }
        }
    }

    public void onSpeed(long speed) {
        if (mListenerWeakRef != null && mListenerWeakRef.get() != null) {
            mListenerWeakRef.get().onSpeed(mDownloadTask, speed);
        }
    }

    @Override
    public void onComplete() {
        // Waits 250 ms before reporting completion; if that sleep is interrupted the trace is
        // printed and completion is still reported.
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (mListenerWeakRef != null && mListenerWeakRef.get() != null) {
            mListenerWeakRef.get().onCompleted(mDownloadTask);
        }
    }

    @Override
    public void onError(Throwable error) {
        if (mListenerWeakRef != null && mListenerWeakRef.get() != null) {
            // Decides from the stored mError: network-state failures, such as no network or
            // non-WiFi while WiFi-only is set, are reported as a pause for network rather than as
            // an error.
            if (mError instanceof NetworkStateException) {
                mListenerWeakRef.get().onPauseForNetwork(mDownloadTask);
            } else {
                mListenerWeakRef.get().onError(mDownloadTask, mError);
            }
        }
    }
}
