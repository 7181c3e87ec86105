/*
 * Serializable, so it can travel in Bundle arguments, as it does under exp_core_config for the
 * submit dialogs and quiz pages. The builder writes straight into one instance and build returns
 * that instance. Later setter calls on the same builder therefore change a config already handed
 * out. Only the session, exam name, answer rules and problem type have setters; the other fields
 * keep their initial values.
 */
package com.nd.ele.android.exp.core.player.paper;


import java.io.Serializable;

/**
 * How the paper player plays a session's paper: the session and exam, the problem type (which
 * decides the answer card page and the floating button), paging, the floating button and its menu,
 * and the submit behaviour. What the builder does not set keeps its default: the floating button
 * shown, paging on, no delays, and a hand-in the user confirms.
 */
public class ExpCoreConfig implements Serializable {

    /**
     * Used as the key for loading the paper and for the answer upload session in ExpCacheManager.
     */
    private String mSessionId;
    private String mExamName;
    private String mResponseDescribe;
    /**
     * Passed as the first argument of ProblemContext when the paper is turned into a problem.
     */
    private int mProblemType;
    private boolean mShowFloatingBtn = true;
    /**
     * Each config gets its own ExpFloatBtnConfig, and no setter replaces it, so getFloatBtnConfig
     * never returns null here.
     */
    private ExpFloatBtnConfig mFloatBtnConfig = new ExpFloatBtnConfig();
    private boolean mPagingEnable = true;
    private long mNextQuizDelayMs;
    private boolean mAllDoneSubmitNoConfirm;
    private long mSubmitSuccessDelayMs;

    public String getSessionId() {
        return mSessionId;
    }

    public String getExamName() {
        return mExamName;
    }

    /** The exam's answer rules, shown from the floating button's menu. */
    public String getResponseDescribe() {
        return mResponseDescribe;
    }

    public int getProblemType() {
        return mProblemType;
    }

    public boolean isShowFloatingBtn() {
        return mShowFloatingBtn;
    }

    public ExpFloatBtnConfig getFloatBtnConfig() {
        return mFloatBtnConfig;
    }

    public boolean isPagingEnable() {
        return mPagingEnable;
    }

    public long getNextQuizDelayMs() {
        return mNextQuizDelayMs;
    }

    public boolean isAllDoneSubmitNoConfirm() {
        return mAllDoneSubmitNoConfirm;
    }

    public long getSubmitSuccessDelayMs() {
        return mSubmitSuccessDelayMs;
    }

    public static class Builder {
        private final ExpCoreConfig mConfig = new ExpCoreConfig();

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

        public Builder setProblemType(int problemType) {
            mConfig.mProblemType = problemType;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy.
         */
        public ExpCoreConfig build() {
            return mConfig;
        }
    }
}
