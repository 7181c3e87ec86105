// Stand-in for the maker's exam player data SDK (com.nd.ele.android.exp.data), not served by any registry.
// The SDK's data layer holds its services; the servers behind them are reached by the service
// implementations the data layer is built with.
package com.nd.ele.android.exp.data.service;

import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;

import rx.Observable;

public class DataLayer {

    /** The periodic exam gateway. */
    public interface PeriodGatewayService {
        Observable<PeriodicResultAndExam> getResultAndExam(String sessionId, Long userLatestAnswerTime);
    }

    /** The online exam gateway. */
    public interface OnlineExamGatewayService {
        Observable<PeriodicResultAndExam> getResultAndExam(String sessionId, Long userLatestAnswerTime);
    }

    private final PeriodGatewayService mPeriodGatewayService;
    private final OnlineExamGatewayService mOnlineExamGatewayService;

    public DataLayer(PeriodGatewayService periodGatewayService, OnlineExamGatewayService onlineExamGatewayService) {
        mPeriodGatewayService = periodGatewayService;
        mOnlineExamGatewayService = onlineExamGatewayService;
    }

    public PeriodGatewayService getPeriodGatewayService() {
        return mPeriodGatewayService;
    }

    public OnlineExamGatewayService getOnlineExamGatewayService() {
        return mOnlineExamGatewayService;
    }
}
