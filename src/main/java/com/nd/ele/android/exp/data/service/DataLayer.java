package com.nd.ele.android.exp.data.service;

import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.questionnaire.QuestionnaireDetailVo;
import com.nd.ele.android.exp.data.model.period.PeriodicExam;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;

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

    private final PeriodGatewayService mPeriodGatewayService;
    private final OnlineExamGatewayService mOnlineExamGatewayService;
    private final PeriodService mPeriodService;
    private final QuestionnaireService mQuestionnaireService;

    public DataLayer(PeriodGatewayService periodGatewayService, OnlineExamGatewayService onlineExamGatewayService,
                     PeriodService periodService, QuestionnaireService questionnaireService) {
        mPeriodGatewayService = periodGatewayService;
        mOnlineExamGatewayService = onlineExamGatewayService;
        mPeriodService = periodService;
        mQuestionnaireService = questionnaireService;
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
