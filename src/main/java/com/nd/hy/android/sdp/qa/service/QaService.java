/*
 * Thin wrapper over QaApi that builds the JSON body maps the service expects. For calls returning
 * a bare Response it maps the result to the HTTP reason phrase. Every method returns the
 * Observable unsubscribed, so threading and the moment of the request are left to the caller.
 */
package com.nd.hy.android.sdp.qa.service;

import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;
import rx.Observable;
import rx.functions.Func1;

/**
 * What the Q&A pages ask of the service; calls without an answer body give the status text.
 */
public class QaService {

    private final QaApi mApi;

    /**
     * Package-private: instances come from DataLayer, which supplies the configured proxy.
     */
    QaService(QaApi api) {
        mApi = api;
    }

    public Observable<QuestionList.QuestionItem> getQuestion(String questionId) {
        return mApi.getQuestion(questionId);
    }

    public Observable<String> updateQuestion(String questionId, String title, String content) {
        // Title and content are both put in the body, so an edit always sends the whole question.
        Map<String, Object> body = new HashMap<>();
        body.put("title", title);
        body.put("content", content);
        return status(mApi.updateQuestion(questionId, body));
    }

    public Observable<String> deleteQuestion(String questionId) {
        return status(mApi.deleteQuestion(questionId));
    }

    public Observable<String> followQuestion(String questionId) {
        return status(mApi.followQuestion(questionId));
    }

    public Observable<String> cancleFollowQuestion(String questionId) {
        return status(mApi.cancelFollowQuestion(questionId));
    }

    public Observable<QuestionReplyList> getReplyList(String questionId, int page, int size) {
        return mApi.getReplyList(questionId, page, size);
    }

    public Observable<QuestionReplyList.ReplyItem> createReply(String questionId, String content) {
        // singletonMap gives a fixed one-entry body {"content": ...}, which only needs to be
        // serialized.
        return mApi.createReply(questionId, Collections.<String, Object>singletonMap("content", content));
    }

    public Observable<QuestionReplyList.ReplyItem> updateReply(String replyId, String content) {
        return mApi.updateReply(replyId, Collections.<String, Object>singletonMap("content", content));
    }

    public Observable<String> deleteReply(String replyId) {
        return status(mApi.deleteReply(replyId));
    }

    public Observable<QuestionReplyList.ReplyItem> answerLikeAction(String replyId, boolean like) {
        // The body carries the wanted state, e.g. like false sends {"like": false} to take a like
        // back.
        return mApi.likeAnswer(replyId, Collections.<String, Object>singletonMap("like", like));
    }

    public Observable<QuestionReplyList> getAnswerReplyList(String replyId, int page, int size) {
        return mApi.getAnswerReplyList(replyId, page, size);
    }

    public Observable<QuestionReplyList.ReplyItem> createAnswerReply(String replyId, String content) {
        return mApi.createAnswerReply(replyId, Collections.<String, Object>singletonMap("content", content));
    }

    private static Observable<String> status(Observable<Response> call) {
        return call.map(new Func1<Response, String>() {
            @Override
            public String call(Response response) {
                // The reason is the status line's text, e.g. OK for 200. Non-2xx replies never
                // reach here, because Retrofit routes them to the error handler.
                return response.getReason();
            }
        });
    }
}
