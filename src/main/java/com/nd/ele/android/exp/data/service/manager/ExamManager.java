/*
 * Creates a user's exam session on the gateway, deferring the request through call() until
 * subscription.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.ExamPaperStrategy;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.service.DataLayer;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func0;

/**
 * The exams, from the exam gateway: a new session is posted with the paper strategy under
 * "paper_strategy" (a guessed name), or with an empty body to let the gateway pick the paper.
 */
public class ExamManager extends ExpBaseManager implements DataLayer.ExamService {

    @Override
    public Observable<UserExamSession> createUserExamSession(String examId) {
        // Delegates with a null strategy, so both overloads share one request path.
        return createUserExamSession(examId, null);
    }

    @Override
    public Observable<UserExamSession> createUserExamSession(final String examId,
                                                             final ExamPaperStrategy examPaperStrategy) {
        return call(new Func0<Observable<UserExamSession>>() {
            @Override
            public Observable<UserExamSession> call() {
                // Builds a fresh map on each subscription. With a strategy it is sent as
                // {"paper_strategy": ...}, serialized by the client's Jackson mapper; without one
                // it is sent as {}.
                Map<String, Object> body = new HashMap<>();
                if (examPaperStrategy != null) {
                    body.put("paper_strategy", examPaperStrategy);
                }
                return getApi().createUserExamSession(examId, body);
            }
        });
    }
}
