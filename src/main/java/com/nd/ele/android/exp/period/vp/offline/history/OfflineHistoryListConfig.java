/*
 * Carries the offline history screen's inputs as a Serializable; the Builder fills one instance in
 * place, and build returns that same instance.
 */
package com.nd.ele.android.exp.period.vp.offline.history;

import java.io.Serializable;

/**
 * What the offline exam's history shows: the exam (its id set as the online exam's) and its name.
 */
public class OfflineHistoryListConfig implements Serializable {
    /**
     * Read by OfflineHistoryListActivity.launch as the exam id of the listed sessions.
     */
    private String mOnlineExamId;
    private String mExamName;

    public String getOnlineExamId() {
        return mOnlineExamId;
    }

    public String getExamName() {
        return mExamName;
    }

    /**
     * No copy is made, so a setter called after build changes the config already returned.
     */
    public static class Builder {
        private final OfflineHistoryListConfig mConfig = new OfflineHistoryListConfig();

        public Builder setOnlineExamId(String onlineExamId) {
            mConfig.mOnlineExamId = onlineExamId;
            return this;
        }

        public Builder setExamName(String examName) {
            mConfig.mExamName = examName;
            return this;
        }

        public OfflineHistoryListConfig build() {
            return mConfig;
        }
    }
}
