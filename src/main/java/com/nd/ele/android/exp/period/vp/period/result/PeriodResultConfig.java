/*
 * Serializable input of the result screen, built by a Builder that sets fields on one instance and
 * returns that instance from build.
 */
package com.nd.ele.android.exp.period.vp.period.result;

import java.io.Serializable;

/**
 * What the periodic exam result screen shows: the session's result as of the user's latest answer
 * time; showRestartBtn says whether the exam may be taken again from it.
 */
public class PeriodResultConfig implements Serializable {
    private String mSessionId;
    /**
     * A boxed Long: null when never set, and passed as it is to the gateway request.
     */
    private Long mUserLatestAnswerTime;
    private boolean mShowRestartBtn;

    public String getSessionId() {
        return mSessionId;
    }

    public Long getUserLatestAnswerTime() {
        return mUserLatestAnswerTime;
    }

    /**
     * No field is required; build returns the instance even if no setter ran.
     */
    public static class Builder {
        private final PeriodResultConfig mConfig = new PeriodResultConfig();

        public Builder setSessionId(String sessionId) {
            mConfig.mSessionId = sessionId;
            return this;
        }

        public Builder setUserLatestAnswerTime(Long userLatestAnswerTime) {
            mConfig.mUserLatestAnswerTime = userLatestAnswerTime;
            return this;
        }

        public Builder setShowRestartBtn(boolean showRestartBtn) {
            mConfig.mShowRestartBtn = showRestartBtn;
            return this;
        }

        public PeriodResultConfig build() {
            return mConfig;
        }
    }
}
