/*
 * Immutable serializable record of a session id and the start time it was created with, which
 * callers store in ExpCacheManager.
 */
package com.nd.ele.android.exp.core.data.model;

import java.io.Serializable;

/**
 * The start of the user's answer: the session and when its paper was shown.
 */
public class StartAnswerInfo implements Serializable {

    private final String mSessionId;
    private final long mStartTime;

    public StartAnswerInfo(String sessionId, long startTime) {
        mSessionId = sessionId;
        mStartTime = startTime;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public long getStartTime() {
        return mStartTime;
    }
}
