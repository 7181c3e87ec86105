/*
 * Serves the online exam gateway service by mapping each method one-to-one onto an ExpGatewayApi
 * request. Each request is wrapped in call(), so the host lookup and the request happen only on
 * subscription and are repeated on every resubscription. No method alters its arguments or the
 * response: the ids and the Long and int values reach the request unchanged. getResultAndExam uses
 * the online session path, unlike the method with the same signature in PeriodGatewayManager.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.ActionRules;
import com.nd.ele.android.exp.data.model.ContinuePrepare;
import com.nd.ele.android.exp.data.model.Prepare;
import com.nd.ele.android.exp.data.model.period.OnlineAnalysisStrategy;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;
import com.nd.ele.android.exp.data.model.period.OnlineResultAndQuestionMark;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;
import com.nd.ele.android.exp.data.service.DataLayer;

import rx.Observable;
import rx.functions.Func0;

/**
 * The online exam side of the exam gateway.
 */
public class OnlineExamGatewayManager extends ExpBaseManager implements DataLayer.OnlineExamGatewayService {

    @Override
    public Observable<PeriodicResultAndExam> getResultAndExam(final String sessionId, final Long userLatestAnswerTime) {
        return call(new Func0<Observable<PeriodicResultAndExam>>() {
            @Override
            public Observable<PeriodicResultAndExam> call() {
                // Uses the online session path; a null userLatestAnswerTime is left out of the
                // query.
                return getApi().getOnlineResultAndExam(sessionId, userLatestAnswerTime);
            }
        });
    }

    @Override
    public Observable<ActionRules> actionRules(final String onlineExamId, final String actionCode) {
        return call(new Func0<Observable<ActionRules>>() {
            @Override
            public Observable<ActionRules> call() {
                // actionCode is sent as the action query parameter.
                return getApi().actionRules(onlineExamId, actionCode);
            }
        });
    }

    @Override
    public Observable<OnlineExamDetail> getOnlineExamDetail(final String onlineExamId) {
        return call(new Func0<Observable<OnlineExamDetail>>() {
            @Override
            public Observable<OnlineExamDetail> call() {
                return getApi().getOnlineExamDetail(onlineExamId);
            }
        });
    }

    @Override
    public Observable<Prepare> getPrepare(final String examSessionId) {
        return call(new Func0<Observable<Prepare>>() {
            @Override
            public Observable<Prepare> call() {
                // Reads the prepare for an exam session id; getContinuePrepare below takes a user
                // exam session id instead.
                return getApi().getPrepare(examSessionId);
            }
        });
    }

    @Override
    public Observable<ContinuePrepare> getContinuePrepare(final String userExamSessionId) {
        return call(new Func0<Observable<ContinuePrepare>>() {
            @Override
            public Observable<ContinuePrepare> call() {
                // Keyed by the user's own session, on the continue_prepare path.
                return getApi().getContinuePrepare(userExamSessionId);
            }
        });
    }

    @Override
    public Observable<OnlineResultAndQuestionMark> getQuestionMarkAndAnalysisStrategy(final String sessionId, final int type) {
        return call(new Func0<Observable<OnlineResultAndQuestionMark>>() {
            @Override
            public Observable<OnlineResultAndQuestionMark> call() {
                // The request goes to the session's question_marks path with type as a query
                // value; the analysis strategy alone comes from getAnalysisStrategy.
                return getApi().getQuestionMarkAndAnalysisStrategy(sessionId, type);
            }
        });
    }

    @Override
    public Observable<OnlineAnalysisStrategy> getAnalysisStrategy(final String sessionId) {
        return call(new Func0<Observable<OnlineAnalysisStrategy>>() {
            @Override
            public Observable<OnlineAnalysisStrategy> call() {
                // Each subscription issues a new request; no result is cached here.
                return getApi().getAnalysisStrategy(sessionId);
            }
        });
    }
}
