/*
 * Overrides onDelete from AbsDeleteResourceThread to remove a resource's file on disk. A completed
 * resource loses its final file, and a resource in any other state loses its path with ".download"
 * appended.
 */
package com.nd.hy.android.download.core.service.thread;

import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.service.thread.base.AbsDeleteResourceThread;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

/**
 * Delete the local file of a resource, unless another resource uses the same file
 *
 */
public class DeleteFileThread extends AbsDeleteResourceThread {

    public DeleteFileThread(DownloadResource resource) {
        super(resource);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onDelete(DownloadResource resource) {
        // Nothing is deleted when the local path is empty, or when DownloadTaskDao reports another
        // resource using the same path, so a shared file survives.
        if (!TextUtils.isEmpty(resource.getLocalPath()) && !DownloadTaskDao
                .containsOtherResource(resource.getResId(), resource.getLocalPath())) {
            File file;
            if (resource.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                file = new File(resource.getLocalPath());
            } else {
                // For example, an unfinished resource at /sdcard/a.mp4 has /sdcard/a.mp4.download
                // deleted.
                file = new File(resource.getLocalPath() + ".download");
            }
            Log.d("DeleteFileThread", "delete file: " + file.toString());
            // The boolean result is ignored, so a missing file or a failed delete passes silently.
            file.delete();
        }
    }
}
