/*
 * Carries the session id to the title bar in its arguments. The builder's build returns the
 * builder's single instance, so later setter calls change a config already built.
 */
package com.nd.ele.android.exp.core.extra.titlebar;

import java.io.Serializable;

/**
 * The title bar's session.
 */
public class ResponseTitleBarConfig implements Serializable {

    private String mSessionId;

    public String getSessionId() {
        return mSessionId;
    }

    public static class Builder {
        private final ResponseTitleBarConfig mConfig = new ResponseTitleBarConfig();

        public Builder setSessionId(String sessionId) {
            mConfig.mSessionId = sessionId;
            return this;
        }

        public ResponseTitleBarConfig build() {
            return mConfig;
        }
    }
}
