/*
 * Fetches the session's user paper answer and records its id in ExpCacheManager as each item
 * passes through the map. AnswerController later reads that id when it submits answers.
 */
package com.nd.ele.android.exp.core.data.manager;

import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;

import rx.Observable;
import rx.functions.Func1;

/**
 * Obtains the user's answer paper of the session from the gateway and caches its id.
 */
public class ExpAnswerObtainManager {

    /** Emits whether the session has an answer paper; its id is then in ExpCacheManager. */
    public static Observable<Boolean> getUserPaperAnswer(ExpCoreConfig config) {
        return ExpDataLayerHelper.INSTANCE.getAnswerService()
                .getUserPaperAnswer(config.getSessionId())
                .map(new Func1<UserPaperAnswer, Boolean>() {
                    @Override
                    public Boolean call(UserPaperAnswer userPaperAnswer) {
                        // Both a null paper and a paper with a null id store null, which also
                        // clears any id left by an earlier session, and emit false. The id is
                        // cached only when an item arrives, on whatever thread emits it.
                        String id = userPaperAnswer == null ? null : userPaperAnswer.getId();
                        ExpCacheManager.getInstance().setUserPaperAnswerId(id);
                        return id != null;
                    }
                });
    }
}
