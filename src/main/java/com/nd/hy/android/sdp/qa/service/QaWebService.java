/*
 * Built package-private through DataLayer, with its own QaApi proxy.
 */
package com.nd.hy.android.sdp.qa.service;

import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;

import java.util.Collections;

import rx.Observable;

/**
 * The asker's choice of the accepted answer.
 */
public class QaWebService {

    private final QaApi mApi;

    QaWebService(QaApi api) {
        mApi = api;
    }

    /** Accepts the answer, or takes the acceptance back (accept false). */
    public Observable<QuestionReplyList.ReplyItem> adopteAnswer(String replyId, boolean accept) {
        // Sends {"accepted": accept} to the answer's accept resource and emits the updated item.
        return mApi.acceptAnswer(replyId, Collections.<String, Object>singletonMap("accepted", accept));
    }
}
