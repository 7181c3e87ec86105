/*
 * Serves a questionnaire's detail, the start of an answer, and the paging of the user's sessions
 * from the gateway, each through call() so nothing is sent before subscription.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.questionnaire.QuestionnaireDetailVo;
import com.nd.ele.android.exp.data.service.DataLayer;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

/**
 * The questionnaires, from the exam gateway.
 */
public class QuestionnaireManager extends ExpBaseManager implements DataLayer.QuestionnaireService {

    @Override
    public Observable<QuestionnaireDetailVo> getQuestionnaireDetail(final String questionnaireId) {
        return call(new Func0<Observable<QuestionnaireDetailVo>>() {
            @Override
            public Observable<QuestionnaireDetailVo> call() {
                return getApi().getQuestionnaireDetail(questionnaireId);
            }
        });
    }

    @Override
    public Observable<UserExamSession> startAnswer(final String questionnaireId) {
        return call(new Func0<Observable<UserExamSession>>() {
            @Override
            public Observable<UserExamSession> call() {
                // Starting an answer posts an empty map, so the body is {}; every subscription
                // posts again.
                return getApi().startQuestionnaireAnswer(questionnaireId, new HashMap<String, Object>());
            }
        });
    }

    @Override
    public Observable<PagerContainer<UserExamSession>> getUserSessions(final String examId, final int offset,
                                                                      final int limit) {
        return call(new Func0<Observable<PagerContainer<UserExamSession>>>() {
            @Override
            public Observable<PagerContainer<UserExamSession>> call() {
                // The session list is keyed by examId, not by a questionnaire id; offset and limit
                // go out as $offset and $limit, so for example offset 20 with limit 10 sends
                // $offset=20&$limit=10.
                return getApi().getUserSessions(examId, offset, limit);
            }
        });
    }
}
