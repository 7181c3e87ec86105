package com.nd.ele.android.exp.data.service;

import com.nd.ele.android.exp.data.model.ExpPaper;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.questionnaire.QuestionnaireDetailVo;
import com.nd.ele.android.exp.data.model.period.PeriodicExam;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;

import java.util.List;

import rx.Observable;

/**
 * The exam player's data layer: the services its screens read, each served by the exam gateway
 * (ExpDataConfig's host).
 */
public class DataLayer {

    /** The periodic exam gateway. */
    public interface PeriodGatewayService {
        Observable<PeriodicResultAndExam> getResultAndExam(String sessionId, Long userLatestAnswerTime);
    }

    /** The online exam gateway. */
    public interface OnlineExamGatewayService {
        Observable<PeriodicResultAndExam> getResultAndExam(String sessionId, Long userLatestAnswerTime);
    }

    /** The periodic exams. */
    public interface PeriodService {
        /** A page of the exams; filter and order come URI-encoded. */
        Observable<PagerContainer<PeriodicExam>> getPeriodicExam(String filter, int offset, int limit, String order);
    }

    /** The questionnaires. */
    public interface QuestionnaireService {
        Observable<QuestionnaireDetailVo> getQuestionnaireDetail(String questionnaireId);

        /** Starts an answer of the questionnaire: the user's new session. */
        Observable<UserExamSession> startAnswer(String questionnaireId);

        /** A page of the user's sessions of the questionnaire's exam, the latest first. */
        Observable<PagerContainer<UserExamSession>> getUserSessions(String examId, int offset, int limit);
    }

    /** The user's answers: the paper of a session, its answer paper, the answers and the hand-in. */
    public interface AnswerService {
        Observable<ExpPaper> getPaper(String sessionId);

        Observable<UserPaperAnswer> getUserPaperAnswer(String sessionId);

        /** Saves the answers in the answer paper; emits the answers saved. */
        Observable<List<UserAnswerInfo>> submitAnswers(String userPaperAnswerId, List<UserAnswerInfo> answers);

        /** Hands the answer paper in. */
        Observable<UserPaperAnswer> submitPaper(String userPaperAnswerId);
    }

    /** What the player keeps on the device for a session: the quizzes the user marked. */
    public interface AnswerDbService {
        Observable<Boolean> saveUserMark(String sessionId, String quizId, boolean mark);

        Observable<Boolean> deleteUserMark(String sessionId);
    }

    private final PeriodGatewayService mPeriodGatewayService;
    private final OnlineExamGatewayService mOnlineExamGatewayService;
    private final PeriodService mPeriodService;
    private final QuestionnaireService mQuestionnaireService;
    private final AnswerService mAnswerService;
    private final AnswerDbService mAnswerDbService;

    public DataLayer(PeriodGatewayService periodGatewayService, OnlineExamGatewayService onlineExamGatewayService,
                     PeriodService periodService, QuestionnaireService questionnaireService,
                     AnswerService answerService, AnswerDbService answerDbService) {
        mPeriodGatewayService = periodGatewayService;
        mOnlineExamGatewayService = onlineExamGatewayService;
        mPeriodService = periodService;
        mQuestionnaireService = questionnaireService;
        mAnswerService = answerService;
        mAnswerDbService = answerDbService;
    }

    public AnswerService getAnswerService() {
        return mAnswerService;
    }

    public AnswerDbService getAnswerDbService() {
        return mAnswerDbService;
    }

    public QuestionnaireService getQuestionnaireService() {
        return mQuestionnaireService;
    }

    public PeriodService getPeriodService() {
        return mPeriodService;
    }

    public PeriodGatewayService getPeriodGatewayService() {
        return mPeriodGatewayService;
    }

    public OnlineExamGatewayService getOnlineExamGatewayService() {
        return mOnlineExamGatewayService;
    }
}
