/*
 * Tracks one conversation's uploads. It keeps a copy-on-write list of the transmit messages that
 * listen, and a concurrent map from a file's local path to whether its upload goes on. A cancel
 * turns an existing flag to false, and a delete drops the record. A path never recorded reads as
 * null.
 */
package nd.sdp.android.im.sdk.fileTransmit;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.core.im.messageImpl.BaseTransmitMessageImpl;

/**
 * The file uploads of one conversation: the messages listening to them and what is known of each
 * upload, by the local path of its file.
 */
public class CSFileUploadManager {

    private final List<BaseTransmitMessageImpl> mListeners = new CopyOnWriteArrayList<>();
    private final Map<String, Boolean> mUploads = new ConcurrentHashMap<>();

    public void removeUploadListener(BaseTransmitMessageImpl listener) {
        mListeners.remove(listener);
    }

    /** Stops the upload of this file; its record stays until deleteUploadInfo. */
    public void cancelUpload(String path) {
        // The null check matters because ConcurrentHashMap throws on a null key. A cancel never
        // adds a record.
        if (path != null && mUploads.containsKey(path)) {
            mUploads.put(path, Boolean.FALSE);
        }
    }

    public void deleteUploadInfo(String path) {
        if (path != null) {
            mUploads.remove(path);
        }
    }

    /** What is known of the upload of this file (whether it goes on), or null when it has none. */
    public Boolean getUploadInfo(String path) {
        return path == null ? null : mUploads.get(path);
    }
}
