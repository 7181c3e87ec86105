/*
 * Carries the session, exam name and answer rules from the starting screen to the series
 * container's presenter, filled through its builder.
 */
package com.nd.ele.android.exp.container.vp.evaluation.series;

import java.io.Serializable;

/**
 * What the container plays: the user's session of the exam, the exam's name and answer rules.
 */
public class EvaSeriesContainerConfig implements Serializable {

    /**
     * All null until set through the builder; String fields only, so the whole object is
     * Serializable.
     */
    private String mSessionId;
    private String mExamName;
    private String mResponseDescribe;

    public String getSessionId() {
        return mSessionId;
    }

    public String getExamName() {
        return mExamName;
    }

    public String getResponseDescribe() {
        return mResponseDescribe;
    }

    /**
     * build returns the builder's single config object, so later setter calls still change it and
     * repeated builds share one instance.
     */
    public static class Builder {
        private final EvaSeriesContainerConfig mConfig = new EvaSeriesContainerConfig();

        public Builder setSessionId(String sessionId) {
            mConfig.mSessionId = sessionId;
            return this;
        }

        public Builder setExamName(String examName) {
            mConfig.mExamName = examName;
            return this;
        }

        public Builder setResponseDescribe(String responseDescribe) {
            mConfig.mResponseDescribe = responseDescribe;
            return this;
        }

        public EvaSeriesContainerConfig build() {
            return mConfig;
        }
    }
}
