/*
 * Answers whether a uri is among the user's special-attention contacts, held in a synchronized
 * set.
 */
package nd.sdp.android.im.sdk.im.concern;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The people the signed-in user follows with special attention (their messages stand out). The
 * list is held for this run; nothing in this build adds to it yet.
 */
public enum ConcernManager {
    INSTANCE;

    private final Set<String> mConcerns = Collections.synchronizedSet(new HashSet<String>());

    public boolean isMyConcern(String uri) {
        // A null uri answers false without touching the set.
        return uri != null && mConcerns.contains(uri);
    }
}
