/*
 * Immutable Serializable pair for the online prepare screen: the exam id and the online flag, both
 * fixed when the object is constructed.
 */
package com.nd.ele.android.exp.period.vp.online.prepare;

import java.io.Serializable;

/**
 * What the online exam's prepare screen shows: the online exam, and whether it is answered online
 * (else it is an offline exam, which the screen only shows).
 */
public class OnlinePrepareConfig implements Serializable {
    private final String mOnlineExamId;
    private final boolean mOnline;

    /**
     * No checks are made: a null id is stored as given.
     */
    public OnlinePrepareConfig(String onlineExamId, boolean online) {
        mOnlineExamId = onlineExamId;
        mOnline = online;
    }

    public String getOnlineExamId() {
        return mOnlineExamId;
    }

    public boolean isOnline() {
        return mOnline;
    }
}
