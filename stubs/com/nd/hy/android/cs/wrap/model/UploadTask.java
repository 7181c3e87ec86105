// Stand-in for the maker's content-service upload SDK (com.nd.hy.android.cs.wrap), not served by any registry.
package com.nd.hy.android.cs.wrap.model;

import com.raizlabs.android.dbflow.structure.Model;

/**
 * One queued upload of a local file. State: 0 waiting, 1 uploading, 2 done, 3 failed.
 */
public class UploadTask implements Model {
    public static final int STATE_WAITING = 0;
    public static final int STATE_UPLOADING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAIL = 3;

    private final String mTaskId;
    private final String mLocalFile;
    private final String mPath;
    private volatile int mState = STATE_WAITING;

    public UploadTask(String taskId, String localFile, String path) {
        mTaskId = taskId;
        mLocalFile = localFile;
        mPath = path;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public String getLocalFile() {
        return mLocalFile;
    }

    public String getPath() {
        return mPath;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public boolean isFail() {
        return mState == STATE_FAIL;
    }
}
