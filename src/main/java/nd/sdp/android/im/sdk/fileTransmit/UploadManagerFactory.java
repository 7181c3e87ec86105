/*
 * Hands out one CSFileUploadManager per conversation id, made on the first request and then kept
 * in the map.
 */
package nd.sdp.android.im.sdk.fileTransmit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One upload manager per conversation.
 */
public enum UploadManagerFactory {
    INSTANCE;

    private final Map<String, CSFileUploadManager> mManagers = new ConcurrentHashMap<>();

    public CSFileUploadManager getUploadManager(String conversationId) {
        CSFileUploadManager manager = mManagers.get(conversationId);
        if (manager == null) {
            manager = new CSFileUploadManager();
            // putIfAbsent makes racing callers share whichever manager got in first, so every
            // caller with one id gets the same manager. A null id throws, as ConcurrentHashMap
            // takes no null key.
            CSFileUploadManager old = mManagers.putIfAbsent(conversationId, manager);
            if (old != null) {
                manager = old;
            }
        }
        return manager;
    }
}
