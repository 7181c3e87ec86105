/*
 * Serializable menu settings for the floating button, held inside ExpCoreConfig. Marking starts on
 * and feedback starts off. The builder can only set feedback, and build hands back its one
 * instance, not a copy.
 */
package com.nd.ele.android.exp.core.player.paper;

import java.io.Serializable;

/**
 * Which items the paper player's floating button offers: marking the current quiz (on unless set),
 * and feedback on it.
 */
public class ExpFloatBtnConfig implements Serializable {

    private boolean mShowMark = true;
    private boolean mShowFeedback;

    /** Whether the user can mark the current quiz. */
    public boolean isShowMark() {
        return mShowMark;
    }

    public static class Builder {
        private final ExpFloatBtnConfig mConfig = new ExpFloatBtnConfig();

        public Builder setShowFeedback(boolean showFeedback) {
            mConfig.mShowFeedback = showFeedback;
            return this;
        }

        public ExpFloatBtnConfig build() {
            return mConfig;
        }
    }
}
