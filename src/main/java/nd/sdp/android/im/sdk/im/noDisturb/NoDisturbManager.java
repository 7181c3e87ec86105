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

    private volatile Set<String> mConversations = Collections.emptySet();

    public void sync() {
        Context context = IMSDKGlobalVariable.getContext();
        if (context == null) {
            return;
        }
        Set<String> stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet(String.valueOf(IMSDKGlobalVariable.getCurrentUid()), null);
        mConversations = stored == null ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new HashSet<>(stored));
    }

    public boolean isNoDisturb(String conversationId) {
        return conversationId != null && mConversations.contains(conversationId);
    }
}
