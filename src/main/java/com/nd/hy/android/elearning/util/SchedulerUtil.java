/*
 * Shares one transformer that subscribes on RxJava's io scheduler and delivers results on the
 * Android main thread, for use with compose.
 */
package com.nd.hy.android.elearning.util;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SchedulerUtil {
    private static final Observable.Transformer sIoTransformer = new Observable.Transformer() {
        @Override
        public Object call(Object observable) {
            return ((Observable<?>) observable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    };

    /**
     * The single raw instance is cast to the caller's type. It returns the same observable, so the
     * element type does not change.
     */
    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<T, T> getIoTransformer() {
        return sIoTransformer;
    }
}
