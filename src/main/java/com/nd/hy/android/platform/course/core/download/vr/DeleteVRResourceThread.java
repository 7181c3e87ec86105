/*
 * Deletion thread for downloaded VR resources; its delete step only logs the local path and leaves
 * the file in place.
 */
package com.nd.hy.android.platform.course.core.download.vr;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDeleteResourceThread;

/**
 * 删除VR资源线程
 */
public class DeleteVRResourceThread extends AbsDeleteResourceThread {
    /**
     * 删除VR资源线程构造函数
     *
     * @param resource 下载资源
     */
    public DeleteVRResourceThread(DownloadResource resource) {
        super(resource);
    }

    @Override
    protected void onDelete(DownloadResource downloadResource) {
        // No file is removed here; the log line records which local path was kept.
        Logger.getLogger().info("DeleteVRResourceThread", "Keep file: " + downloadResource.getLocalPath());
    }
}
