/*
 * Serves the periodic exam list and one exam's detail from the gateway, with each request deferred
 * through call() until subscription.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.period.PeriodicExam;
import com.nd.ele.android.exp.data.service.DataLayer;

import rx.Observable;
import rx.functions.Func0;

/**
 * The periodic exams, from the exam gateway.
 */
public class PeriodManager extends ExpBaseManager implements DataLayer.PeriodService {

    @Override
    public Observable<PagerContainer<PeriodicExam>> getPeriodicExam(final String filter, final int offset, final int limit,
                                                                    final String order) {
        return call(new Func0<Observable<PagerContainer<PeriodicExam>>>() {
            @Override
            public Observable<PagerContainer<PeriodicExam>> call() {
                // filter and order are passed through untouched. Because the API marks them as
                // encoded queries, the caller must already have done any escaping; offset and
                // limit are always sent as numbers.
                return getApi().getPeriodicExams(filter, offset, limit, order);
            }
        });
    }

    @Override
    public Observable<PeriodicExam> getPeriodicExamDetail(final String periodicExamId) {
        return call(new Func0<Observable<PeriodicExam>>() {
            @Override
            public Observable<PeriodicExam> call() {
                // Fetches one exam by id, with a new request on each subscription.
                return getApi().getPeriodicExamDetail(periodicExamId);
            }
        });
    }
}
