/*
 * Keeps, for each session, the set of quiz ids the user marked, stored as a string set under the
 * session id in one private SharedPreferences file. Each operation runs inside fromCallable, so
 * nothing is read or written until subscription. It then runs on the subscriber's thread, performs
 * a synchronous commit, and emits the commit's boolean result.
 */
package com.nd.ele.android.exp.data.service.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The marks of a session's quizzes, kept on the device (one preference entry per session).
 */
public class AnswerDbManager implements DataLayer.AnswerDbService {

    private static final String PREFS = "ele_exp_user_mark";

    private static SharedPreferences prefs() {
        return AppContextUtil.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public Observable<Boolean> saveUserMark(final String sessionId, final String quizId, final boolean mark) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The set returned by getStringSet must not be changed in place, so it is copied
                // first; a session with no entry starts from an empty set. For example, with {q1}
                // stored, marking q2 stores {q1, q2}, and unmarking q1 then stores {q2}.
                Set<String> marks = new HashSet<>(prefs().getStringSet(sessionId, new HashSet<String>()));
                if (mark) {
                    marks.add(quizId);
                } else {
                    marks.remove(quizId);
                }
                // A set emptied by unmarking is stored as an empty set, not removed; only
                // deleteUserMark drops the entry.
                return prefs().edit().putStringSet(sessionId, marks).commit();
            }
        });
    }

    @Override
    public Observable<Boolean> deleteUserMark(final String sessionId) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs().edit().remove(sessionId).commit();
            }
        });
    }
}
