/*
 * Serializable carrier of the periodic exam id for the prepare screen, filled by a Builder that
 * returns the instance it changes.
 */
package com.nd.ele.android.exp.period.vp.period.prepare;

import java.io.Serializable;

/**
 * What the periodic exam's prepare screen shows: the periodic exam of the id.
 */
public class PeriodPrepareConfig implements Serializable {
    private String mPeriodExamId;

    public String getPeriodExamId() {
        return mPeriodExamId;
    }

    /**
     * build returns the same object each time, so a setter called after build changes it.
     */
    public static class Builder {
        private final PeriodPrepareConfig mConfig = new PeriodPrepareConfig();

        public Builder setPeriodExamId(String periodExamId) {
            mConfig.mPeriodExamId = periodExamId;
            return this;
        }

        public PeriodPrepareConfig build() {
            return mConfig;
        }
    }
}
