/*
 * Download thread that fetches nothing: download sets the resource's file size to 1 and its status
 * to completed, then saves the resource. No network request is made, so the resource is reported
 * finished as soon as download runs.
 */
package com.nd.hy.android.platform.course.view.download;

import android.content.Context;

import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.service.thread.base.AbsDownloadResourceThread;
import com.nd.hy.android.download.core.service.thread.base.DownloadTaskThreadDelegate;
import com.nd.sdp.imapp.fix.Hack;

/**
 *  仅用来占位，不真实下载
 */

public class DefaultDownloadVideoExerciseThread extends AbsDownloadResourceThread {

    public DefaultDownloadVideoExerciseThread(Context context, DownloadResource downloadResource, DownloadTaskThreadDelegate downloadTaskThreadDelegate) {
        super(context, downloadResource, downloadTaskThreadDelegate);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void download() throws Exception {
        mDownloadResource.setFileSize(1L);
        mDownloadResource.setStatus(DownloadStatus.STATUS_COMPLETED);
        mDownloadResource.save();
    }
}
