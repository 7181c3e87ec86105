/*
 * Base for downloading one resource. It holds the context, the resource and the task's delegate,
 * leaves download to subclasses, and reports an unknown size by default.
 */
package com.nd.sdp.ele.android.download.core.service.thread.base;

import android.content.Context;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;

/**
 * Downloads one resource of a task.
 */
public abstract class AbsDownloadResourceThread {

    protected Context mContext;
    protected DownloadResource mDownloadResource;
    protected DownloadTaskThreadDelegate mDownloadTaskThreadDelegate;

    public AbsDownloadResourceThread(Context context, DownloadResource downloadResource,
                                     DownloadTaskThreadDelegate downloadTaskThreadDelegate) {
        mContext = context;
        mDownloadResource = downloadResource;
        mDownloadTaskThreadDelegate = downloadTaskThreadDelegate;
    }

    /**
     * @return the resource's size in bytes, -2 when it is not known
     */
    public long getFileSize() throws Exception {
        // Subclasses that can learn the size override this; callers must treat -2 as no known
        // size.
        return -2;
    }

    public abstract void download() throws Exception;
}
