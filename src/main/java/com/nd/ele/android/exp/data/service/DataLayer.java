/*
 * Gathers the seven service objects that the exam player's screens use into one holder, so callers
 * depend only on the interfaces and not on how each one is backed. The constructor receives every
 * implementation once, and the getters return those same instances for the holder's whole life;
 * nothing is created lazily or swapped later. In the managers shown, each network interface is
 * served by an ExpBaseManager subclass whose requests run only on subscription, while
 * AnswerDbService is served from device preferences. Apart from getServerTime, every method
 * returns an RxJava observable.
 */
package com.nd.ele.android.exp.data.service;

import com.nd.ele.android.exp.data.model.ActionRules;
import com.nd.ele.android.exp.data.model.ContinuePrepare;
import com.nd.ele.android.exp.data.model.ExamPaperStrategy;
import com.nd.ele.android.exp.data.model.Prepare;
import com.nd.ele.android.exp.data.model.period.OnlineAnalysisStrategy;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;
import com.nd.ele.android.exp.data.model.period.OnlineResultAndQuestionMark;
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
        /**
         * Emits the session's result with its exam. A null userLatestAnswerTime is passed on as
         * is, and in the manager shown Retrofit then leaves that query parameter out.
         */
        Observable<PeriodicResultAndExam> getResultAndExam(String sessionId, Long userLatestAnswerTime);
    }

    /** The online exam gateway. */
    public interface OnlineExamGatewayService {
        /**
         * Same signature as the periodic call, but served from the online exam session path; both
         * emit a PeriodicResultAndExam.
         */
        Observable<PeriodicResultAndExam> getResultAndExam(String sessionId, Long userLatestAnswerTime);

        /** The rule of the action (its code) on the online exam. */
        Observable<ActionRules> actionRules(String onlineExamId, String actionCode);

        /**
         * Emits the detail of one online exam, looked up by the id placed in the request path.
         */
        Observable<OnlineExamDetail> getOnlineExamDetail(String onlineExamId);

        /** What a new session of the periodic exam session is answered on. */
        Observable<Prepare> getPrepare(String examSessionId);

        /** What the user's session is answered on when the user goes on with it. */
        Observable<ContinuePrepare> getContinuePrepare(String userExamSessionId);

        /**
         * Emits the session's question marks. The int type is sent unchanged as a query value, so
         * it is always present in the request.
         */
        Observable<OnlineResultAndQuestionMark> getQuestionMarkAndAnalysisStrategy(String sessionId, int type);

        /**
         * Emits only the session's analysis strategy, without the question marks that the call
         * above returns.
         */
        Observable<OnlineAnalysisStrategy> getAnalysisStrategy(String sessionId);
    }

    /** The periodic exams. */
    public interface PeriodService {
        /** A page of the exams; filter and order come URI-encoded. */
        Observable<PagerContainer<PeriodicExam>> getPeriodicExam(String filter, int offset, int limit, String order);

        /** The periodic exam of the id. */
        Observable<PeriodicExam> getPeriodicExamDetail(String periodicExamId);
    }

    /** The questionnaires. */
    public interface QuestionnaireService {
        /**
         * Emits one questionnaire's detail by its id; the user's sessions are read through
         * getUserSessions, which is keyed by an exam id instead.
         */
        Observable<QuestionnaireDetailVo> getQuestionnaireDetail(String questionnaireId);

        /** Starts an answer of the questionnaire: the user's new session. */
        Observable<UserExamSession> startAnswer(String questionnaireId);

        /** A page of the user's sessions of the questionnaire's exam, the latest first. */
        Observable<PagerContainer<UserExamSession>> getUserSessions(String examId, int offset, int limit);
    }

    /** The exams: a new session of the user for an exam, with the paper's strategy or the gateway's own. */
    public interface ExamService {
        /**
         * Passes no strategy; the implementation shown then sends an empty request body.
         */
        Observable<UserExamSession> createUserExamSession(String examId);

        /**
         * A non-null strategy goes into the request body; a null one behaves exactly like the
         * one-argument form.
         */
        Observable<UserExamSession> createUserExamSession(String examId, ExamPaperStrategy examPaperStrategy);
    }

    /** The user's answers: the paper of a session, its answer paper, the answers and the hand-in. */
    public interface AnswerService {
        /**
         * Takes a session id, as getUserPaperAnswer does, whereas submitAnswers and submitPaper
         * are keyed by a userPaperAnswerId.
         */
        Observable<ExpPaper> getPaper(String sessionId);

        /** The server's time in ms; blocking. */
        long getServerTime();

        /**
         * Emits the session's answer paper, read by session id.
         */
        Observable<UserPaperAnswer> getUserPaperAnswer(String sessionId);

        /** Saves the answers in the answer paper; emits the answers saved. */
        Observable<List<UserAnswerInfo>> submitAnswers(String userPaperAnswerId, List<UserAnswerInfo> answers);

        /** Hands the answer paper in. */
        Observable<UserPaperAnswer> submitPaper(String userPaperAnswerId);
    }

    /** What the player keeps on the device for a session: the quizzes the user marked. */
    public interface AnswerDbService {
        /**
         * Adds quizId to the session's marked set when mark is true and removes it when mark is
         * false; emits whether the write succeeded.
         */
        Observable<Boolean> saveUserMark(String sessionId, String quizId, boolean mark);

        /**
         * Drops every mark of the session at once, not the mark of a single quiz.
         */
        Observable<Boolean> deleteUserMark(String sessionId);
    }

    /**
     * Fixed at construction; the holder never replaces or clears any of these references.
     */
    private final PeriodGatewayService mPeriodGatewayService;
    private final OnlineExamGatewayService mOnlineExamGatewayService;
    private final PeriodService mPeriodService;
    private final QuestionnaireService mQuestionnaireService;
    private final AnswerService mAnswerService;
    private final AnswerDbService mAnswerDbService;
    private final ExamService mExamService;

    /**
     * Stores the services exactly as given, with no checks, so a null argument makes the matching
     * getter return null.
     */
    public DataLayer(PeriodGatewayService periodGatewayService, OnlineExamGatewayService onlineExamGatewayService,
                     PeriodService periodService, QuestionnaireService questionnaireService,
                     AnswerService answerService, AnswerDbService answerDbService, ExamService examService) {
        mPeriodGatewayService = periodGatewayService;
        mOnlineExamGatewayService = onlineExamGatewayService;
        mPeriodService = periodService;
        mQuestionnaireService = questionnaireService;
        mAnswerService = answerService;
        mAnswerDbService = answerDbService;
        mExamService = examService;
    }

    public ExamService getExamService() {
        return mExamService;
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
