// Stand-in for the maker's ele view base library (com.nd.ele.android.view.base), not served by any registry.
package com.nd.ele.android.view.base.lazy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;

/**
 * Keeps, per channel, the observable that finishes a component's deferred initialisation. Pages of
 * the channel wait for it; it runs once and its result is replayed to later pages.
 */
public final class LazyInitManager {

    private static final Map<String, Observable<Boolean>> sReadyObservables = new ConcurrentHashMap<>();

    private LazyInitManager() {
    }

    public static void putReadyObservable(String channel, Observable<Boolean> ready) {
        sReadyObservables.put(channel, ready.cache());
    }

    /**
     * The channel's ready observable, or null if no component registered one.
     */
    public static Observable<Boolean> getReadyObservable(String channel) {
        return sReadyObservables.get(channel);
    }
}
