/*
 * Holds one constant; the private constructor keeps the class from being instantiated.
 */
package com.nd.android.weiboui.constant;

/**
 * Vote settings.
 */
public final class VoteConfig {

    /** Deadline a vote has when it is given no closing time. */
    public static final long DEF_DEADLINE_VALUE = 0L;

    private VoteConfig() {
    }
}
