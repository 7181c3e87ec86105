/*
 * Base for work on one resource within a task. Subclasses implement download and may override
 * getFileSize, and both get the resource plus a delegate that leads back to the owning task
 * thread.
 */
package com.nd.hy.android.download.core.service.thread.base;

import android.content.Context;

import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 下载资源任务线程
 */
public abstract class AbsDownloadResourceThread {

    protected Context mContext;
    protected DownloadTaskThreadDelegate mDownloadTaskThreadDelegate;
    protected DownloadResource mDownloadResource;

    public AbsDownloadResourceThread(Context context, DownloadResource downloadResource, DownloadTaskThreadDelegate downloadTaskThreadDelegate){
        this.mContext = context;
        this.mDownloadResource = downloadResource;
        this.mDownloadTaskThreadDelegate = downloadTaskThreadDelegate;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取文件大小
     * @return 没有大小，则返回 -2
     * @throws Exception 异常
     */
    public long getFileSize() throws Exception {
        // The base version never queries anything, so a subclass that does not override it makes
        // its task's total size unknown (-2).
        return -2;
    }

    /**
     * 开始下载
     * @throws Exception 异常
     */
    public abstract void download() throws Exception;

}
