package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.ExpPaper;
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
 * guess: a session's result with its exam, for periodic and for online exams; the periodic exams
 * page by page; a questionnaire's detail, the start of an answer and the user's sessions of its exam;
 * a session's paper and answer paper, the answers saved in the answer paper and its hand-in. An error
 * is answered with an ErrorEntry body.
 */
public interface ExpGatewayApi {

    @GET("/v1/periodic_exam_sessions/{session_id}/result_and_exam")
    Observable<PeriodicResultAndExam> getPeriodicResultAndExam(@Path("session_id") String sessionId,
                                                               @Query("user_latest_answer_time") Long userLatestAnswerTime);

    @GET("/v1/online_exam_sessions/{session_id}/result_and_exam")
    Observable<PeriodicResultAndExam> getOnlineResultAndExam(@Path("session_id") String sessionId,
                                                             @Query("user_latest_answer_time") Long userLatestAnswerTime);

    @GET("/v1/periodic_exams")
    Observable<PagerContainer<PeriodicExam>> getPeriodicExams(@EncodedQuery("$filter") String filter,
                                                              @Query("$offset") int offset,
                                                              @Query("$limit") int limit,
                                                              @EncodedQuery("$order") String order);

    @GET("/v1/questionnaires/{questionnaire_id}/detail")
    Observable<QuestionnaireDetailVo> getQuestionnaireDetail(@Path("questionnaire_id") String questionnaireId);

    @POST("/v1/questionnaires/{questionnaire_id}/user_sessions")
    Observable<UserExamSession> startQuestionnaireAnswer(@Path("questionnaire_id") String questionnaireId,
                                                         @Body Map<String, Object> body);

    @GET("/v1/exams/{exam_id}/user_sessions")
    Observable<PagerContainer<UserExamSession>> getUserSessions(@Path("exam_id") String examId,
                                                                @Query("$offset") int offset,
                                                                @Query("$limit") int limit);

    @GET("/v1/user_exam_sessions/{session_id}/paper")
    Observable<ExpPaper> getPaper(@Path("session_id") String sessionId);

    @GET("/v1/user_exam_sessions/{session_id}/user_paper_answer")
    Observable<UserPaperAnswer> getUserPaperAnswer(@Path("session_id") String sessionId);

    @PUT("/v1/user_paper_answers/{user_paper_answer_id}/answers")
    Observable<List<UserAnswerInfo>> submitAnswers(@Path("user_paper_answer_id") String userPaperAnswerId,
                                                   @Body List<UserAnswerInfo> answers);

    @POST("/v1/user_paper_answers/{user_paper_answer_id}/submit")
    Observable<UserPaperAnswer> submitPaper(@Path("user_paper_answer_id") String userPaperAnswerId,
                                            @Body Map<String, Object> body);
}
