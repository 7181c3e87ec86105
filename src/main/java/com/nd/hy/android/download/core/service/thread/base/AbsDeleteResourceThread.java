/*
 * Base for a Runnable that deletes one resource. The constructor captures the resource together
 * with its task and repository, and run hands the resource to the subclass's onDelete.
 */
package com.nd.hy.android.download.core.service.thread.base;

import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 删除任务线程接口
 */
public abstract class AbsDeleteResourceThread implements Runnable {

    DownloadResource mResource;
    DownloadTask mTask;
    ResourceRepository mRepository;

    /**
     * 删除线程
     * @param resource 共享资源
     */
    public AbsDeleteResourceThread(DownloadResource resource) {
        this.mResource = resource;
        // Task and repository are read once at construction, so getTask and getRepository return
        // these captured values even if the resource's links change later.
        this.mTask = resource.getDownloadTask();
        this.mRepository = resource.getRepository();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        onDelete(mResource);
    }

    protected abstract void onDelete(DownloadResource resource);

    public DownloadTask getTask() {
        return mTask;
    }

    public ResourceRepository getRepository() {
        return mRepository;
    }

    public DownloadResource getResource() {
        return mResource;
    }
}
