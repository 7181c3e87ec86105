/*
 * Retrofit interface mapping the Q&A REST resources to Observables that send their request when
 * subscribed, relative to the host DataLayer sets. Questions live under
 * /v1/questions/{question_id} and answers under /v1/answers/{answer_id}, with an answer's replies
 * as a sub collection. Calls whose reply carries no useful body return the raw Response.
 */
package com.nd.hy.android.sdp.qa.service;

import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;

import java.util.Map;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The Q&A service's questions, answers and replies.
 */
public interface QaApi {

    @GET("/v1/questions/{question_id}")
    Observable<QuestionList.QuestionItem> getQuestion(@Path("question_id") String questionId);

    @PUT("/v1/questions/{question_id}")
    Observable<Response> updateQuestion(@Path("question_id") String questionId, @Body Map<String, Object> body);

    @DELETE("/v1/questions/{question_id}")
    Observable<Response> deleteQuestion(@Path("question_id") String questionId);

    /**
     * Following and unfollowing use the same path and differ only by PUT versus DELETE.
     */
    @PUT("/v1/questions/{question_id}/follow")
    Observable<Response> followQuestion(@Path("question_id") String questionId);

    @DELETE("/v1/questions/{question_id}/follow")
    Observable<Response> cancelFollowQuestion(@Path("question_id") String questionId);

    /**
     * page and size become query parameters, e.g. page 1 and size 20 give ?page=1&size=20.
     */
    @GET("/v1/questions/{question_id}/answers")
    Observable<QuestionReplyList> getReplyList(@Path("question_id") String questionId,
                                               @Query("page") int page, @Query("size") int size);

    /**
     * Posting the body map creates an answer to the question, and the created item comes back.
     */
    @POST("/v1/questions/{question_id}/answers")
    Observable<QuestionReplyList.ReplyItem> createReply(@Path("question_id") String questionId,
                                                        @Body Map<String, Object> body);

    @PUT("/v1/answers/{answer_id}")
    Observable<QuestionReplyList.ReplyItem> updateReply(@Path("answer_id") String answerId, @Body Map<String, Object> body);

    @DELETE("/v1/answers/{answer_id}")
    Observable<Response> deleteReply(@Path("answer_id") String answerId);

    /**
     * Liking and accepting are PUTs whose body carries the wanted state, so the same call can also
     * undo it.
     */
    @PUT("/v1/answers/{answer_id}/like")
    Observable<QuestionReplyList.ReplyItem> likeAnswer(@Path("answer_id") String answerId, @Body Map<String, Object> body);

    @PUT("/v1/answers/{answer_id}/accept")
    Observable<QuestionReplyList.ReplyItem> acceptAnswer(@Path("answer_id") String answerId, @Body Map<String, Object> body);

    /**
     * Replies to an answer are listed with the same list model as a question's answers.
     */
    @GET("/v1/answers/{answer_id}/replies")
    Observable<QuestionReplyList> getAnswerReplyList(@Path("answer_id") String answerId,
                                                     @Query("page") int page, @Query("size") int size);

    @POST("/v1/answers/{answer_id}/replies")
    Observable<QuestionReplyList.ReplyItem> createAnswerReply(@Path("answer_id") String answerId,
                                                              @Body Map<String, Object> body);
}
