package nd.sdp.android.im.core.im.messagePool;

import android.util.Log;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the one-to-one conversations whose chatter must be asked of the server before their held
 * messages (UnknownMessagePool) can go in; each is asked once.
 */
public enum UnknownContactProcessor {
    INSTANCE;

    private final Set<String> mRequested = java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public void doRequestP2PEntityGroup(String conversationId) {
        if (conversationId != null && mRequested.add(conversationId)) {
            Log.d("chatLog", "request entity group of conversation " + conversationId);
        }
    }
}
