/*
 * Gives resource threads a narrow view of their task thread: the task id and task, progress and
 * speed reports, and the interrupt check. Each call is forwarded straight to the wrapped
 * AbsDownloadTaskThread. Because checkInterrupt throws InterruptTaskException there, a cancel on
 * the task also stops a resource thread the next time it checks.
 */
package com.nd.hy.android.download.core.service.thread.base;

import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.exception.InterruptTaskException;
import com.nd.sdp.imapp.fix.Hack;

/**
 *
 * 提供给下载资源或下载任务的委托代理类
 */
public class DownloadTaskThreadDelegate {

    AbsDownloadTaskThread mDownloadTaskThread;

    public DownloadTaskThreadDelegate(AbsDownloadTaskThread downloadTaskThread){
        mDownloadTaskThread = downloadTaskThread;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取任务 id
     * @return taskId
     */
    public long getTaskId(){
        return mDownloadTaskThread.getTaskId();
    }

    public DownloadTask getDownloadTask(){
        return mDownloadTaskThread.getDownloadTask();
    }

    /**
     * 设置任务执行进度
     * @param progress 进度值（0~100）
     */
    public void onProgress(int progress){
        // Progress forwarded here is dropped once the task is cancelled, because
        // AbsDownloadTaskThread.onProgress checks mInterrupt.
        mDownloadTaskThread.onProgress(progress);
    }

    /**
     * 设置任务执行速度
     * @param speed 速度值（byte）
     */
    public void onSpeed(long speed){
        mDownloadTaskThread.onSpeed(speed);
    }

    /**
     * 检查任务是否被中断（取消）
     */
    public void checkInterrupt() throws InterruptTaskException{
        mDownloadTaskThread.checkInterrupt();
    }
}
