/*
 * Serves the answer service from the exam gateway. Each of the four observable methods wraps one
 * ExpGatewayApi request in call(), so the host is checked and the request sent only on
 * subscription. getServerTime is the exception: it calls the API directly and blocks until the
 * response arrives.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.ExpPaper;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.ele.android.exp.data.service.DataLayer;

import com.nd.ele.android.exp.common.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

/**
 * The user's answers, on the exam gateway.
 */
public class AnswerManager extends ExpBaseManager implements DataLayer.AnswerService {

    @Override
    public Observable<ExpPaper> getPaper(final String sessionId) {
        return call(new Func0<Observable<ExpPaper>>() {
            @Override
            public Observable<ExpPaper> call() {
                return getApi().getPaper(sessionId);
            }
        });
    }

    @Override
    public Observable<UserPaperAnswer> getUserPaperAnswer(final String sessionId) {
        return call(new Func0<Observable<UserPaperAnswer>>() {
            @Override
            public Observable<UserPaperAnswer> call() {
                return getApi().getUserPaperAnswer(sessionId);
            }
        });
    }

    @Override
    public Observable<List<UserAnswerInfo>> submitAnswers(final String userPaperAnswerId,
                                                          final List<UserAnswerInfo> answers) {
        return call(new Func0<Observable<List<UserAnswerInfo>>>() {
            @Override
            public Observable<List<UserAnswerInfo>> call() {
                return getApi().submitAnswers(userPaperAnswerId, answers);
            }
        });
    }

    @Override
    public Observable<UserPaperAnswer> submitPaper(final String userPaperAnswerId) {
        return call(new Func0<Observable<UserPaperAnswer>>() {
            @Override
            public Observable<UserPaperAnswer> call() {
                // The hand-in posts an empty map, so the request body is an empty JSON object.
                return getApi().submitPaper(userPaperAnswerId, new HashMap<String, Object>());
            }
        });
    }

    /** The gateway's server_time in ms; 0 when it gives none. */
    @Override
    public long getServerTime() {
        // This call is not deferred: a missing host throws IllegalStateException right here, and
        // request failures surface as exceptions to the caller too. Because it does network work
        // synchronously, it must run off the Android main thread.
        Map<String, String> time = getApi().getServerTime();
        // Reads only the server_time key; a null map gives 0 without calling TimeUtils.formatLong.
        return time == null ? 0 : TimeUtils.formatLong(time.get("server_time"));
    }
}
