/*
 * Adds a task and its listener to the download thread base and turns the lifecycle hooks into
 * listener calls. onPrepare sends onStart, and onProgress and onSpeed forward their values. The
 * end of run sends completion, a network pause or an error. Each callback is skipped when the
 * listener is null.
 */
package com.nd.hy.android.download.core.service.thread.base;

import android.content.Context;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.exception.NetworkStateException;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 任务下载(非资源)逻辑线程接口
 */
public abstract class AbsDownloadTaskThread extends AbsDownloadThread {
    protected static final String TAG = AbsDownloadTaskThread.class.getSimpleName();
    protected DownloadTask mDownloadTask;
    protected DownloadThreadListener mListener;

    /**
     * 任务下载(非资源)逻辑线程接口
     * @param context 上下文
     * @param downloadTask 下载任务
     * @param listener 监听接口
     */
    public AbsDownloadTaskThread(Context context, DownloadTask downloadTask, DownloadThreadListener listener) {
        super(context);
        mDownloadTask = downloadTask;
        mListener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getTaskId() {
        return mDownloadTask.getTaskId();
    }

    public DownloadTask getDownloadTask() {
        return mDownloadTask;
    }

    @Override
    public void onPrepare() {
        Log.d(TAG, mDownloadTask.getTaskId() + " onStart");
        if (mListener != null) {
            mListener.onStart(mDownloadTask);
        }
    }

    @Override
    public void onProgress(int progress) {
        // Progress is dropped once cancel has set mInterrupt, so a paused task sends no further
        // progress.
        if (!mInterrupt) {
            if (mListener != null) {
                Log.d(TAG, "onProgress :" + mDownloadTask.getTaskId() + "=" + progress);
                mListener.onProgress(mDownloadTask, progress);
            }
        }
    }

    @Override
    public void onSpeed(long speed) {
        if (mListener != null) {
            mListener.onSpeed(mDownloadTask, speed);
        }
    }

    @Override
    public void onComplete() {
        // The listener hears of completion only after this 250 ms pause; if the sleep is
        // interrupted, the exception is printed and completion is still sent.
        try {
            //　此处线程休眠250毫秒　请勿删除
            Thread.sleep(250);
        } catch (InterruptedException e) {
        	ThrowableExtension.printStackTrace(e);
        }
        if (mListener != null) {
            mListener.onCompleted(mDownloadTask);
        }
    }

    @Override
    public void onError(Throwable error) {
        if (mListener != null) {
            // A NetworkStateException, thrown by checkNetworkTypeAvailable when there is no usable
            // network or Wi-Fi is required, is reported as a pause for network instead of an
            // error. The test reads the mError field, which is what onPostExecute passes in as
            // error.
            if(mError instanceof NetworkStateException){
                mListener.onPauseForNetwork(mDownloadTask);
            }else {
                mListener.onError(mDownloadTask, mError);
            }
        }
    }
}
