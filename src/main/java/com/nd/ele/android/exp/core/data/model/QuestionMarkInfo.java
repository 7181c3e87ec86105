/*
 * Immutable serializable value holding a question mark's status code, fixed at construction.
 */
package com.nd.ele.android.exp.core.data.model;

import java.io.Serializable;

/**
 * A mark of a question and its status.
 */
public class QuestionMarkInfo implements Serializable {

    private final int mStatus;

    public QuestionMarkInfo(int status) {
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }
}
