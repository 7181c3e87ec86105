/*
 * Enum singleton that records the ids of message files already removed. The set is synchronized so
 * callbacks from any thread can add to it.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps track of the files of recalled or deleted messages that were removed from the chat's file
 * records.
 */
public enum MessageRecallProcessor {
    INSTANCE;

    private static final String TAG = "MessageRecallProcessor";

    /**
     * Being a set, it keeps one entry even if the same file is reported twice.
     */
    private final Set<String> mDeletedFiles = Collections.synchronizedSet(new HashSet<String>());

    /** Called once a message file (by its url or dentry id) has been removed. */
    public void onFileDeleted(String fileId) {
        // Null or empty ids are ignored and not logged.
        if (TextUtils.isEmpty(fileId)) {
            return;
        }
        mDeletedFiles.add(fileId);
        Log.d(TAG, "file deleted: " + fileId);
    }
}
