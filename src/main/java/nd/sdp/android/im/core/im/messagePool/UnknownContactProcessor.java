/*
 * Remembers which ids have already been asked about, so the same conversation or public account is
 * not requested twice at once. INSTANCE is the single holder, and its set can be used from several
 * threads. Conversation ids go in as they are and stay for the life of the process. Psp ids go in
 * with a "psp:" prefix, are looked up on a background thread and are removed when that lookup
 * ends, so a later call can ask again.
 */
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

    /**
     * Set.add returns false for an id already present, and the methods below use that to skip
     * duplicates. The "psp:" prefix keeps psp id 42 apart from conversation id 42.
     */
    private final Set<String> mRequested = java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public void doRequestP2PEntityGroup(String conversationId) {
        // Null ids are ignored. A conversation id is added once and never removed, so only its
        // first call gets past this check.
        if (conversationId != null && mRequested.add(conversationId)) {
            Log.d("chatLog", "request entity group of conversation " + conversationId);
        }
    }

    /**
     * Asks the public-account service (in the background) for the account of this agent (its psp
     * id); the account found is kept with the user's accounts.
     */
    public void doRequestPspInfo(final String pspId) {
        // A second call while a lookup for the same id is still running returns here.
        if (pspId == null || !mRequested.add("psp:" + pspId)) {
            return;
        }
        // Each request gets a new thread, so the caller does not wait for the network call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Long.parseLong fails on a non-numeric id such as "abc", which is caught
                    // below; a numeric id such as "42" is looked up as 42L.
                    nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail account =
                            nd.sdp.android.im.contact.psp.OfficialAccountWrapper.getPspInfoFromNet(Long.parseLong(pspId));
                    // A null result is skipped, so nothing is saved when no account is found.
                    if (account != null) {
                        nd.sdp.android.im.contact.psp.OfficialAccountWrapper.saveOfficialAccount(account);
                    }
                } catch (NumberFormatException e) {
                    Log.w("chatLog", "not a psp id: " + pspId);
                } finally {
                    // Runs after success or any exception, freeing the key so a later call for the
                    // same psp id starts a new request.
                    mRequested.remove("psp:" + pspId);
                }
            }
        }).start();
    }
}
