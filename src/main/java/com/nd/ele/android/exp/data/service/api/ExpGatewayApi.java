/*
 * Declares, with Retrofit annotations, each gateway request the managers make: the HTTP method,
 * the path with its placeholders, and which arguments become query parameters or the JSON body.
 * ExpBaseManager turns this interface into a live client bound to the current host, so every path
 * here is relative to that host. Every method except getServerTime returns an RxJava observable
 * whose request is sent on subscription; getServerTime runs synchronously on the calling thread.
 * Request bodies and responses both pass through the Jackson converter the client is built with.
 */
package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.ActionRules;
import com.nd.ele.android.exp.data.model.ContinuePrepare;
import com.nd.ele.android.exp.data.model.ExpPaper;
import com.nd.ele.android.exp.data.model.Prepare;
import com.nd.ele.android.exp.data.model.period.OnlineAnalysisStrategy;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;
import com.nd.ele.android.exp.data.model.period.OnlineResultAndQuestionMark;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.questionnaire.QuestionnaireDetailVo;
import com.nd.ele.android.exp.data.model.period.PeriodicExam;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;

import java.util.List;
import java.util.Map;

import retrofit.http.Body;
import retrofit.http.EncodedQuery;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The exam gateway's REST calls. The paths are not shown by the tree; they are this data layer's
 * guess: a session's result with its exam, for periodic and for online exams; an online exam's action
 * rules, detail, prepares, question marks and analysis strategy; the server's time; the periodic exams
 * page by page and one by id; a new session of the user for an exam; a questionnaire's detail, the start of an answer and the user's sessions of its exam;
 * a session's paper and answer paper, the answers saved in the answer paper and its hand-in. An error
 * is answered with an ErrorEntry body.
 */
public interface ExpGatewayApi {

    /**
     * A null userLatestAnswerTime is left out of the query string, because Retrofit skips null
     * query values.
     */
    @GET("/v1/periodic_exam_sessions/{session_id}/result_and_exam")
    Observable<PeriodicResultAndExam> getPeriodicResultAndExam(@Path("session_id") String sessionId,
                                                               @Query("user_latest_answer_time") Long userLatestAnswerTime);

    /**
     * Same query as the periodic call, but on the online exam session path.
     */
    @GET("/v1/online_exam_sessions/{session_id}/result_and_exam")
    Observable<PeriodicResultAndExam> getOnlineResultAndExam(@Path("session_id") String sessionId,
                                                             @Query("user_latest_answer_time") Long userLatestAnswerTime);

    /**
     * The actionCode argument is sent as the action query parameter.
     */
    @GET("/v1/online_exams/{online_exam_id}/action_rules")
    Observable<ActionRules> actionRules(@Path("online_exam_id") String onlineExamId, @Query("action") String actionCode);

    @GET("/v1/online_exams/{online_exam_id}/detail")
    Observable<OnlineExamDetail> getOnlineExamDetail(@Path("online_exam_id") String onlineExamId);

    /**
     * Keyed by a periodic exam session id, whereas continue_prepare below is keyed by a user exam
     * session id.
     */
    @GET("/v1/periodic_exam_sessions/{session_id}/prepare")
    Observable<Prepare> getPrepare(@Path("session_id") String examSessionId);

    @GET("/v1/user_exam_sessions/{session_id}/continue_prepare")
    Observable<ContinuePrepare> getContinuePrepare(@Path("session_id") String userExamSessionId);

    /**
     * The int type is always sent; for example, type 2 adds ?type=2 after the path.
     */
    @GET("/v1/online_exam_sessions/{session_id}/question_marks")
    Observable<OnlineResultAndQuestionMark> getQuestionMarkAndAnalysisStrategy(@Path("session_id") String sessionId,
                                                                            @Query("type") int type);

    @GET("/v1/online_exam_sessions/{session_id}/analysis_strategy")
    Observable<OnlineAnalysisStrategy> getAnalysisStrategy(@Path("session_id") String sessionId);

    /** Blocking: {"server_time": "..."}. */
    @GET("/v1/server_time")
    Map<String, String> getServerTime();

    /**
     * Retrofit adds $filter and $order as given, without escaping them, so the caller must pass
     * them already URI-encoded. $offset and $limit are ints, so they are always sent.
     */
    @GET("/v1/periodic_exams")
    Observable<PagerContainer<PeriodicExam>> getPeriodicExams(@EncodedQuery("$filter") String filter,
                                                              @Query("$offset") int offset,
                                                              @Query("$limit") int limit,
                                                              @EncodedQuery("$order") String order);

    /**
     * Fetches one periodic exam by id, as opposed to the paged list above.
     */
    @GET("/v1/periodic_exams/{periodic_exam_id}")
    Observable<PeriodicExam> getPeriodicExamDetail(@Path("periodic_exam_id") String periodicExamId);

    /**
     * The map becomes the JSON body object; an empty map is sent as {}.
     */
    @POST("/v1/exams/{exam_id}/user_sessions")
    Observable<UserExamSession> createUserExamSession(@Path("exam_id") String examId, @Body Map<String, Object> body);

    @GET("/v1/questionnaires/{questionnaire_id}/detail")
    Observable<QuestionnaireDetailVo> getQuestionnaireDetail(@Path("questionnaire_id") String questionnaireId);

    /**
     * Posted with whatever map the caller provides as the JSON body; QuestionnaireManager provides
     * an empty one.
     */
    @POST("/v1/questionnaires/{questionnaire_id}/user_sessions")
    Observable<UserExamSession> startQuestionnaireAnswer(@Path("questionnaire_id") String questionnaireId,
                                                         @Body Map<String, Object> body);

    /**
     * Keyed by an exam id, not a questionnaire id; paging uses the same $offset and $limit names
     * as the periodic exam list.
     */
    @GET("/v1/exams/{exam_id}/user_sessions")
    Observable<PagerContainer<UserExamSession>> getUserSessions(@Path("exam_id") String examId,
                                                                @Query("$offset") int offset,
                                                                @Query("$limit") int limit);

    /**
     * Keyed by a user exam session id, as is user_paper_answer below.
     */
    @GET("/v1/user_exam_sessions/{session_id}/paper")
    Observable<ExpPaper> getPaper(@Path("session_id") String sessionId);

    @GET("/v1/user_exam_sessions/{session_id}/user_paper_answer")
    Observable<UserPaperAnswer> getUserPaperAnswer(@Path("session_id") String sessionId);

    /**
     * Sends the list as a JSON array with PUT and reads the response back as a list of the same
     * type.
     */
    @PUT("/v1/user_paper_answers/{user_paper_answer_id}/answers")
    Observable<List<UserAnswerInfo>> submitAnswers(@Path("user_paper_answer_id") String userPaperAnswerId,
                                                   @Body List<UserAnswerInfo> answers);

    /**
     * Sent with the caller's map as its JSON body; AnswerManager passes an empty map.
     */
    @POST("/v1/user_paper_answers/{user_paper_answer_id}/submit")
    Observable<UserPaperAnswer> submitPaper(@Path("user_paper_answer_id") String userPaperAnswerId,
                                            @Body Map<String, Object> body);
}
