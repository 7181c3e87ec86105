// Stand-in for the maker's activity SDK (com.nd.sdf.activity), not served by any registry.
package com.nd.sdf.activity.common.variable;

import com.nd.sdf.activity.module.user.ActCSession;

/**
 * Values the SDK keeps for the whole process: the current content-service session.
 */
public final class ActGlobalVariable {

    private static final ActGlobalVariable INSTANCE = new ActGlobalVariable();

    private volatile ActCSession mCSession;

    private ActGlobalVariable() {
    }

    public static ActGlobalVariable getInstance() {
        return INSTANCE;
    }

    public ActCSession getCSession() {
        return mCSession;
    }

    public void setCSession(ActCSession session) {
        mCSession = session;
    }
}
