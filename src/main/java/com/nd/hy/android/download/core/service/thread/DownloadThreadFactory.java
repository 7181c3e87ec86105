/*
 * Default factory that maps each job to a concrete thread class: task downloads to
 * DownloadTaskThread, resource downloads to DownloadFileThread and deletions to DeleteFileThread.
 * A subclass can override any of these methods and be installed through DownloadThreadConfig to
 * swap one kind of thread.
 */
package com.nd.hy.android.download.core.service.thread;

import android.content.Context;

import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.service.thread.base.AbsDeleteResourceThread;
import com.nd.hy.android.download.core.service.thread.base.AbsDownloadResourceThread;
import com.nd.hy.android.download.core.service.thread.base.AbsDownloadTaskThread;
import com.nd.hy.android.download.core.service.thread.base.DownloadTaskThreadDelegate;
import com.nd.hy.android.download.core.service.thread.base.DownloadThreadListener;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 线程创建工厂类
 */
public class DownloadThreadFactory {

    public DownloadThreadFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 创建任务下载线程
     * @param context 上下文
     * @param downloadTask 下载任务
     * @param threadListener 线程监听器
     * @return 线程实例
     */
    public AbsDownloadTaskThread createTaskThread(Context context, DownloadTask downloadTask, DownloadThreadListener threadListener){
        // Each call builds a new thread object; nothing is cached or reused.
        return new DownloadTaskThread(context, downloadTask, threadListener);
    }

    /**
     * 创建对应资源下载线程
     * @param context 上下文
     * @param downloadResource 下载资源
     * @param threadDelegate 线程监听器代理
     * @return 线程实例
     */
    public AbsDownloadResourceThread createResourceThread(Context context, DownloadResource downloadResource, DownloadTaskThreadDelegate threadDelegate){
        // DownloadTaskThread calls this both to query a resource's size and to download it,
        // getting a new instance each time.
        return new DownloadFileThread(context, downloadResource, threadDelegate);
    }

    /**
     * 创建删除资源任务器
     * @param downloadResource 资源
     * @return 实例
     */
    public AbsDeleteResourceThread createDeleteResourceThread(DownloadResource downloadResource){
        return new DeleteFileThread(downloadResource);
    }

}
