package com.nd.ele.android.exp.data.service;

import com.nd.ele.android.exp.data.model.PagerContainer;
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

    private final PeriodGatewayService mPeriodGatewayService;
    private final OnlineExamGatewayService mOnlineExamGatewayService;
    private final PeriodService mPeriodService;

    public DataLayer(PeriodGatewayService periodGatewayService, OnlineExamGatewayService onlineExamGatewayService,
                     PeriodService periodService) {
        mPeriodGatewayService = periodGatewayService;
        mOnlineExamGatewayService = onlineExamGatewayService;
        mPeriodService = periodService;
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
