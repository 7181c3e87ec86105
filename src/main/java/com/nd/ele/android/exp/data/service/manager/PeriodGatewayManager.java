/*
 * Serves the periodic gateway service with a single deferred request: the session's result and
 * exam, read from the periodic session path, with a null userLatestAnswerTime left out of the
 * query.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;
import com.nd.ele.android.exp.data.service.DataLayer;

import rx.Observable;
import rx.functions.Func0;

/**
 * The periodic exam side of the exam gateway.
 */
public class PeriodGatewayManager extends ExpBaseManager implements DataLayer.PeriodGatewayService {

    @Override
    public Observable<PeriodicResultAndExam> getResultAndExam(final String sessionId, final Long userLatestAnswerTime) {
        return call(new Func0<Observable<PeriodicResultAndExam>>() {
            @Override
            public Observable<PeriodicResultAndExam> call() {
                // Same signature as the online manager's method, but on a different path.
                return getApi().getPeriodicResultAndExam(sessionId, userLatestAnswerTime);
            }
        });
    }
}
