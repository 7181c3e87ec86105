/*
 * Base of the singleton stores. Each subclass wraps a service call so that answers arrive on the
 * main thread and, for kept requests, the latest value is stored in a map shared across the store.
 * The bind methods read that map to replay the stored value without a network call.
 */
package com.nd.hy.android.elearning.mystudy.store;

import com.nd.hy.android.elearning.mystudy.request.ClientApi;
import com.nd.hy.android.elearning.mystudy.request.depend.EleMyStudyManagerComponent;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * A my-study store: requests go to the service, and the last answer of each request is kept so
 * that a screen can draw it at once (bind) before it asks the service again.
 */
abstract class BaseStore {

    /**
     * Keep writes to this map on the main thread, while last may read it from any thread, so every
     * access locks on the map.
     */
    private final Map<String, Object> mLast = new HashMap<String, Object>();

    protected ClientApi getClientApi() {
        return EleMyStudyManagerComponent.Instance.get().getClientApi();
    }

    /** The request, keeping what it answers under the key. */
    protected <T> Observable<T> keep(final String key, Observable<T> request) {
        // Because observeOn comes before doOnNext, the answer is stored on the main thread just
        // before subscribers see it. A failed request stores nothing, so the old answer stays.
        return onMain(request).doOnNext(new Action1<T>() {
            @Override
            public void call(T t) {
                synchronized (mLast) {
                    mLast.put(key, t);
                }
            }
        });
    }

    /** The request, answering on the main thread (the service client answers on its own threads). */
    protected <T> Observable<T> onMain(Observable<T> request) {
        return request.observeOn(AndroidSchedulers.mainThread());
    }

    /** The last answer kept under the key; null when there is none yet. */
    @SuppressWarnings("unchecked")
    protected <T> Observable<T> last(String key) {
        synchronized (mLast) {
            // The lookup happens when last is called, not at subscription, so the Observable emits
            // the value held at that moment. With no entry it emits a single null item.
            return Observable.just((T) mLast.get(key));
        }
    }

    /**
     * Joins values with commas and no spaces. For example {1, 3} gives 1,3, a single value gives
     * just that value, and an empty array gives an empty result.
     */
    static String join(int[] values) {
        StringBuilder sb = new StringBuilder();
        for (int value : values) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(value);
        }
        return sb.toString();
    }
}
