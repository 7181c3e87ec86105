/*
 * Picks the concrete thread types for downloads: a task thread per task with its listener, a file
 * thread per resource with the task's delegate, and an inline deleter for a resource's files.
 * Callers get only the abstract types, so a change of concrete class stays in this one place.
 */
package com.nd.sdp.ele.android.download.core.service.thread;

import android.content.Context;

import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDeleteResourceThread;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDownloadResourceThread;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDownloadTaskThread;
import com.nd.sdp.ele.android.download.core.service.thread.base.DownloadTaskThreadDelegate;
import com.nd.sdp.ele.android.download.core.service.thread.base.DownloadThreadListener;

import java.io.File;

/**
 * Makes the threads the thread manager runs: a task thread per task, a file thread per resource
 * and a thread that deletes a resource's files.
 */
public class DownloadThreadConfig {

    private DownloadThreadConfig() {
    }

    public static AbsDownloadTaskThread createTaskThread(Context context, DownloadTask task,
                                                         DownloadThreadListener listener) {
        return new DownloadTaskThread(context, task, listener);
    }

    public static AbsDownloadResourceThread createResourceThread(Context context, DownloadResource resource,
                                                                 DownloadTaskThreadDelegate delegate) {
        return new DownloadFileThread(context, resource, delegate);
    }

    /** Deletes the file and its partial download unless another resource still uses the path. */
    public static AbsDeleteResourceThread createDeleteResourceThread(DownloadResource resource) {
        return new AbsDeleteResourceThread(resource) {
            @Override
            protected void onDelete(DownloadResource resource) {
                String path = resource.getLocalPath();
                // With no local path there is nothing to remove, and a file that another resource
                // still uses is kept.
                if (path == null || DownloadTaskDao.containsOtherResource(resource.getResId(), path)) {
                    return;
                }
                // Both the finished file and its partial download with the .download suffix are
                // removed; a missing file or a failed delete is ignored.
                new File(path).delete();
                new File(path + ".download").delete();
            }
        };
    }
}
