/*
 * Fetches the continue-study summary for a type and answers on the main thread. Unlike the other
 * stores it keeps no last answer, so there is nothing to bind before the request returns.
 */
package com.nd.hy.android.elearning.mystudy.store;

import com.nd.hy.android.elearning.mystudy.module.EleContinueStudyInfo;

import rx.Observable;

/**
 * The user's continue-study summary.
 */
public class ContinueStudyStore extends BaseStore {

    private static final ContinueStudyStore INSTANCE = new ContinueStudyStore();

    public static ContinueStudyStore get() {
        return INSTANCE;
    }

    public Observable<EleContinueStudyInfo> requestContinueStudyInfo(int type) {
        return onMain(getClientApi().getContinueStudyInfo(type));
    }
}
