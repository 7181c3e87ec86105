/*
 * A serializable description of one response session, built through its Builder and passed by
 * StandardResponseContainerActivity.launch as an intent extra. Of its fields, only the session id,
 * result cmp, response describe and exam name have getters here. launch copies the session id,
 * exam name and describe into the container's own config, and the result cmp decides where the
 * activity goes after a successful submit. Because the whole object is serialized into the intent,
 * every non-null field must itself be serializable.
 */
package com.nd.ele.android.exp.core.container.response;

import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerConfig;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.data.model.ContinuePrepare;
import com.nd.ele.android.exp.data.model.Prepare;

import java.io.Serializable;

/**
 * What the standard response container plays: the user's session, the exam's answer rules, the
 * page (cmp) of the result it opens once the paper is handed in, and whether the title bar shows
 * the timer and the answers go through the answer dispatcher; the exam's name, the floating button's
 * items, and for a paper prepared ahead its director and prepare (kept with the config: the
 * container plays the session's paper as the gateway gives it).
 */
public class StandardResponseContainerConfig implements Serializable {

    private String mSessionId;
    /**
     * Both flags are false unless the builder sets them.
     */
    private boolean mTitleShowTimer;
    private boolean mOpenAnswerDispatcher;
    /**
     * When null or empty, no result page opens after the paper is handed in.
     */
    private String mResultCmp;
    /**
     * Copied into the container config by launch. An empty value also hides the rules item in the
     * floating-button menu that reads it.
     */
    private String mResponseDescribe;
    private String mExamName;
    private ExpFloatBtnConfig mFloatBtnConfig;
    /**
     * The same Director type as the analyse config's, stored as a Class so the config stays
     * serializable; an implementation such as DramaResponsePrepareDirector is meant here.
     */
    private Class<? extends StandardAnalyseContainerConfig.Director> mDramaDirectorClass;
    /**
     * Serializing the config fails at run time if a set prepare or continue prepare object is not
     * serializable itself.
     */
    private Prepare mPrepare;
    private ContinuePrepare mContinuePrepare;

    public String getSessionId() {
        return mSessionId;
    }

    public String getResultCmp() {
        return mResultCmp;
    }

    public String getResponseDescribe() {
        return mResponseDescribe;
    }

    public String getExamName() {
        return mExamName;
    }

    public static class Builder {
        /**
         * Each setter writes into this single instance and build returns it unchanged, so one
         * builder yields one shared object, and later setter calls alter configs already handed
         * out.
         */
        private final StandardResponseContainerConfig mConfig = new StandardResponseContainerConfig();

        public Builder setSessionId(String sessionId) {
            mConfig.mSessionId = sessionId;
            return this;
        }

        public Builder setTitleShowTimer(boolean titleShowTimer) {
            mConfig.mTitleShowTimer = titleShowTimer;
            return this;
        }

        public Builder setOpenAnswerDispatcher(boolean openAnswerDispatcher) {
            mConfig.mOpenAnswerDispatcher = openAnswerDispatcher;
            return this;
        }

        public Builder setResultCmp(String resultCmp) {
            mConfig.mResultCmp = resultCmp;
            return this;
        }

        public Builder setResponseDescribe(String responseDescribe) {
            mConfig.mResponseDescribe = responseDescribe;
            return this;
        }

        public Builder setExamName(String examName) {
            mConfig.mExamName = examName;
            return this;
        }

        public Builder setFloatBtnConfig(ExpFloatBtnConfig floatBtnConfig) {
            mConfig.mFloatBtnConfig = floatBtnConfig;
            return this;
        }

        public Builder setDramaDirectorClass(Class<? extends StandardAnalyseContainerConfig.Director> dramaDirectorClass) {
            mConfig.mDramaDirectorClass = dramaDirectorClass;
            return this;
        }

        public Builder setPrepare(Prepare prepare) {
            mConfig.mPrepare = prepare;
            return this;
        }

        public Builder setContinuePrepare(ContinuePrepare continuePrepare) {
            mConfig.mContinuePrepare = continuePrepare;
            return this;
        }

        public StandardResponseContainerConfig build() {
            return mConfig;
        }
    }
}
