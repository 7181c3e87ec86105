package com.nd.hy.android.ele.exam.extra.data.service.api;

import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.body.PrepareExamBody;
import com.nd.hy.android.ele.exam.extra.data.model.ExamCandidate;
import com.nd.hy.android.ele.exam.extra.data.model.ExamCandidateCreate;
import com.nd.hy.android.ele.exam.extra.data.model.ExamList;
import com.nd.hy.android.ele.exam.extra.data.model.ExercisePageResult;
import com.nd.hy.android.ele.exam.extra.data.model.HistoryPageResult;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.client.Response;
import retrofit.http.HEAD;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The exam service's REST interface (Retrofit 1), bound to the exam host of ExamPlatform.
 */
public interface ExamClientApi {

    /** The exams open to the current user. */
    @GET("/v1/exams")
    Observable<ExamList> getExamList();

    /** One page of the current user's exercises. */
    @GET("/v1/exercises")
    Observable<ExercisePageResult> getExerciseList(@Query("offset") int offset, @Query("limit") int limit);

    /** One page of a user's past sittings of an exam. */
    @GET("/v1/exams/{exam_id}/users/{user_id}/history")
    Observable<HistoryPageResult> getExamsHistory(@Path("exam_id") String examId, @Path("user_id") long userId,
                                                  @Query("page") int page, @Query("size") int size);

    /** Enrolls a user in an exam. */
    @POST("/v1/exams/{exam_id}/candidates")
    Observable<ExamCandidate> enrollExam(@Path("exam_id") String examId, @Body ExamCandidateCreate body);

    /** The exam as the current user sees it. */
    @GET("/v1/exams/{exam_id}/details")
    Observable<ExamDetail> getExamDetail(@Path("exam_id") String examId);

    /** Prepares a sitting of the exam (a session) for the current user. */
    @POST("/v1/exams/{exam_id}/prepare")
    Observable<UserExam> prepareExam(@Path("exam_id") String examId, @Body PrepareExamBody body);

    /** Starts the prepared sitting. */
    @PUT("/v2/exams/{exam_id}/sessions/{session_id}/start")
    Observable<UserExam> startExamV2(@Path("exam_id") String examId, @Path("session_id") String sessionId);

    /** Hands in the sitting. */
    @PUT("/v1/exams/{exam_id}/sessions/{session_id}/submit")
    Observable<UserExam> submitExam(@Path("exam_id") String examId, @Path("session_id") String sessionId);

    /** Any answer of the service; its Date header is the server's clock. */
    @HEAD("/v1/server/time")
    Response getServerTime();
}
