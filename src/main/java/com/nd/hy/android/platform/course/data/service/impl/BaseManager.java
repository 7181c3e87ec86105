package com.nd.hy.android.platform.course.data.service.impl;

import com.nd.hy.android.platform.course.data.inject.component.CourseStudyDataComponent;
import com.nd.hy.android.platform.course.data.protocol.PlatformResourceApi;
import com.nd.hy.android.platform.course.data.protocol.entry.BaseEntry;
import com.nd.sdp.imapp.fix.Hack;

import javax.inject.Inject;

import retrofit.RestAdapter;

import rx.Observable;
import rx.functions.Func1;

/**
 * Base class for data managers: on construction it asks the course data component to inject a
 * Retrofit log and the platform resource API, then gives subclasses the API and forwards log
 * messages. Its inner HandleError turns a BaseEntry response into an Observable of its data.
 */
public class BaseManager {

    @Inject
    RestAdapter.Log mLog;

    @Inject
    PlatformResourceApi mApi;

    public BaseManager() {
        // Injection runs here, so subclass constructors, which run after this one, already see
        // mApi and mLog set.
        CourseStudyDataComponent.Instance.get().inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PlatformResourceApi getApi() {
        return mApi;
    }

    public void log(String msg) {
        mLog.log(msg);
    }

    public class HandleError<T> implements Func1<BaseEntry<T>, Observable<T>> {
        public HandleError() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Observable<T> call(BaseEntry<T> baseEntry) {
            // If the entry holds an error, throwIfError throws and call fails, so RxJava sends
            // that error on when HandleError is used inside flatMap.
            baseEntry.throwIfError();
            return Observable.just(baseEntry.getData());
        }
    }
}
