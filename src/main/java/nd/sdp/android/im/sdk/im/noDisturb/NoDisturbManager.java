/*
 * A singleton that keeps, for each signed-in user, a set of muted conversation ids in app
 * preferences, keyed by the user id as a string. Lookups read an in-memory unmodifiable set that
 * sync reloads and setNoDisturb replaces after writing, so they never touch storage. sync must run
 * once the user is known, or the set stays empty.
 */
package nd.sdp.android.im.sdk.im.noDisturb;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import nd.sdp.android.im.core.IMSDKGlobalVariable;

/**
 * The conversations the user set to "do not disturb", kept per user on the device; sync reads
 * the signed-in user's list again (at each sign-in).
 */
public enum NoDisturbManager {
    INSTANCE;

    private static final String PREFS = "im_no_disturb";

    /**
     * Volatile and only ever swapped for a new unmodifiable set, so readers always see a whole set
     * without locking.
     */
    private volatile Set<String> mConversations = Collections.emptySet();

    public void sync() {
        Context context = IMSDKGlobalVariable.getContext();
        if (context == null) {
            // With no context, the previous set is kept unchanged.
            return;
        }
        Set<String> stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet(String.valueOf(IMSDKGlobalVariable.getCurrentUid()), null);
        mConversations = stored == null ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new HashSet<>(stored));
    }

    public boolean isNoDisturb(String conversationId) {
        // A null id is never muted.
        return conversationId != null && mConversations.contains(conversationId);
    }

    /** Sets the conversation to "do not disturb" (or back) for the signed-in user, kept on the device. */
    public synchronized void setNoDisturb(String conversationId, boolean noDisturb) {
        Context context = IMSDKGlobalVariable.getContext();
        if (context == null || conversationId == null) {
            return;
        }
        // Copy, modify, then swap, all under the method's lock, so two concurrent calls cannot
        // both start from the same old set and lose one change.
        Set<String> conversations = new HashSet<>(mConversations);
        if (noDisturb) {
            conversations.add(conversationId);
        } else {
            conversations.remove(conversationId);
        }
        // The key is the uid current at the time of the call; apply writes to storage in the
        // background while the in-memory set changes at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putStringSet(String.valueOf(IMSDKGlobalVariable.getCurrentUid()), conversations).apply();
        mConversations = Collections.unmodifiableSet(conversations);
    }
}
