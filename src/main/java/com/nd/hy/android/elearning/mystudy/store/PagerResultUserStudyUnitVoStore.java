/*
 * Singleton store for unit lists. Non-exam lists are kept per group and state set, while exam and
 * search pages pass straight through to the main thread.
 */
package com.nd.hy.android.elearning.mystudy.store;

import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;

import rx.Observable;

/**
 * The user's study units of some states, exams left out.
 */
public class PagerResultUserStudyUnitVoStore extends BaseStore {

    private static final PagerResultUserStudyUnitVoStore INSTANCE = new PagerResultUserStudyUnitVoStore();

    public static PagerResultUserStudyUnitVoStore get() {
        return INSTANCE;
    }

    public Observable<PagerResultUserStudyUnitVo> getUserStudyUnitVoListWithoutExam(int[] status, String groupName,
                                                                                 int size, int page) {
        // The states are joined once and used both as the query value and in the key. For example,
        // group g with {1,2} is sent as status=1,2 and kept under units_g_1,2.
        String states = join(status);
        return keep("units_" + groupName + "_" + states,
                getClientApi().getStudyUnitsWithoutExam(states, groupName, size, page));
    }

    /**
     * The arguments come in a different order from the request method. The array must hold the
     * same states in the same order, since {2,1} builds another key than {1,2}.
     */
    public Observable<PagerResultUserStudyUnitVo> bindWithoutExam(String groupName, int[] status) {
        return last("units_" + groupName + "_" + join(status));
    }

    /** The user's exams, one page. */
    public Observable<PagerResultUserStudyUnitVo> getExams(int page, int size) {
        // Exam and search answers are never kept, so neither has a bind method.
        return onMain(getClientApi().getExams(page, size));
    }

    /** The user's units whose title has the keyword, one page. */
    public Observable<PagerResultUserStudyUnitVo> search(String keyword, int page, int size) {
        return onMain(getClientApi().searchStudyUnits(keyword, page, size));
    }
}
