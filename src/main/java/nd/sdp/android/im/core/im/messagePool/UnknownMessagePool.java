/*
 * Holds received messages whose chatter is still unknown, in two concurrent maps of lists: one
 * keyed by conversation id, one keyed by sender uri. Both public adders share add, which makes the
 * list for a new key only once, even when threads race.
 */
package nd.sdp.android.im.core.im.messagePool;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/**
 * Received messages whose chatter is not known yet, held (by conversation id, or by the sender's
 * uri when the sender's kind is unknown) until it is.
 */
public enum UnknownMessagePool {
    instance;

    /**
     * Each value is a copy-on-write list, so a reader iterating it sees a snapshot while other
     * threads append.
     */
    private final Map<String, List<SDPMessageImpl>> mByConversation = new ConcurrentHashMap<>();
    private final Map<String, List<SDPMessageImpl>> mByUri = new ConcurrentHashMap<>();

    public void addMessage(SDPMessageImpl message) {
        add(mByConversation, message.getConversationId(), message);
    }

    public void addMessageByUri(SDPMessageImpl message) {
        add(mByUri, message.getSender(), message);
    }

    /**
     * A null key or message is dropped without a trace, since ConcurrentHashMap rejects null keys.
     * The same message added twice is kept twice.
     */
    private static void add(Map<String, List<SDPMessageImpl>> map, String key, SDPMessageImpl message) {
        if (key == null || message == null) {
            return;
        }
        List<SDPMessageImpl> list = map.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            // putIfAbsent lets a racing thread adopt the list that got in first, so no message is
            // put into a list the map does not hold. The cast holds because both fields are
            // ConcurrentHashMaps.
            List<SDPMessageImpl> old = ((ConcurrentHashMap<String, List<SDPMessageImpl>>) map).putIfAbsent(key, list);
            if (old != null) {
                list = old;
            }
        }
        list.add(message);
    }
}
