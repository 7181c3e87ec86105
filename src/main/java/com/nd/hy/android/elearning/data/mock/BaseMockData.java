/*
 * Wraps a value in an Observable through defer, so each subscription builds a fresh just(data)
 * that emits that same value once, then completes.
 */
package com.nd.hy.android.elearning.data.mock;

import rx.Observable;
import rx.functions.Func0;

public class BaseMockData {
    public static  <T> Observable<T> buildResult (final T data) {
        return Observable.defer(new Func0<Observable<T>>() {
            @Override
            public Observable<T> call() {
                return Observable.just(data);
            }
        });
    }
}
