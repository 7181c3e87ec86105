/*
 * Serializable settings handed from a caller to StandardAnalyseContainerActivity through an
 * intent. The director is stored as a Class, not an instance, so the config stays serializable and
 * the activity makes the instance itself by reflection.
 */
package com.nd.ele.android.exp.core.container.analyse;

import java.io.Serializable;

/**
 * What the standard analyse container shows: the user's session, played as its drama director
 * class says (a Director made by the container); without one, the answers are reviewed with their
 * analysis.
 */
public class StandardAnalyseContainerConfig implements Serializable {

    /** Says how the container plays the session's paper: the quiz player's problem type. */
    public interface Director {
        int getProblemType();
    }

    private String mSessionId;
    /**
     * Null means no director and the REVIEW_ANALYSE problem type. An implementation needs a
     * no-argument constructor for the activity to build it.
     */
    private Class<? extends Director> mDramaDirectorClass;

    public String getSessionId() {
        return mSessionId;
    }

    public Class<? extends Director> getDramaDirectorClass() {
        return mDramaDirectorClass;
    }

    public static class Builder {
        /**
         * The builder fills this one instance and build returns it as-is, so setters called after
         * build still change the built config.
         */
        private final StandardAnalyseContainerConfig mConfig = new StandardAnalyseContainerConfig();

        public Builder setSessionId(String sessionId) {
            mConfig.mSessionId = sessionId;
            return this;
        }

        public Builder setDramaDirectorClass(Class<? extends Director> dramaDirectorClass) {
            mConfig.mDramaDirectorClass = dramaDirectorClass;
            return this;
        }

        public StandardAnalyseContainerConfig build() {
            return mConfig;
        }
    }
}
