/*
 * Base for managers whose API and log come from field injection by the global DataComponent.
 */
package com.nd.hy.android.ele.exam.extra.data.service.manager;

import com.nd.hy.android.ele.exam.extra.data.inject.component.DataComponent;
import com.nd.hy.android.ele.exam.extra.data.service.api.ExamClientApi;

import javax.inject.Inject;

import retrofit.RestAdapter;

/**
 * Base of the exam managers: the client API and its log are injected by the data component.
 */
public class BaseExamManager {

    @Inject
    ExamClientApi mApi;

    @Inject
    RestAdapter.Log mLog;

    public BaseExamManager() {
        // Injection happens in the constructor, so the API is ready as soon as a manager exists.
        DataComponent.Instance.get().inject(this);
    }

    protected ExamClientApi getApi() {
        return mApi;
    }
}
