/*
 * Forwards each call to ClientApi with its arguments unchanged and returns the Retrofit
 * Observable. Nothing is sent until a caller subscribes, and request failures arrive through
 * onError.
 */
package com.nd.hy.android.e.exam.center.data.service;

import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.data.model.MyExamList;
import com.nd.hy.android.e.exam.center.data.service.api.ClientApi;

import java.util.List;

import rx.Observable;

/**
 * The exam-centre requests.
 */
public class ExamService {

    private final ClientApi mApi;

    /**
     * Takes the proxy built in DataLayer; DataLayer creates the only instance.
     */
    public ExamService(ClientApi api) {
        mApi = api;
    }

    /** The user's exams, one page (pages count from 0). */
    public Observable<MyExamList> getMyExamList(int pageNo, int pageSize) {
        return mApi.getMyExamList(pageNo, pageSize);
    }

    /** The exam centre's exams with the given tags, one page (pages count from 0), in the given order. */
    public Observable<ExamList> getExamListByTagIds(int pageNo, int pageSize, List<String> tagIds, int orderBy) {
        return mApi.getExamListByTagIds(pageNo, pageSize, tagIds, orderBy);
    }
}
