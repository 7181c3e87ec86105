/*
 * Emits one shared tick each minute so lists can redraw their relative times.
 */
package com.nd.module_im.im.util;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * Ticks once a minute, so that the "how long ago" texts of the lists are worked out again.
 */
public enum TimeRefreshTicker {
    INSTANCE;

    /**
     * share gives all subscribers one timer, which starts with the first subscriber, restarts its
     * count after the last one leaves, and first fires a minute after it starts.
     */
    private final Observable<Void> mTicks = Observable.interval(1, TimeUnit.MINUTES)
            .map(new Func1<Long, Void>() {
                @Override
                public Void call(Long tick) {
                    return null;
                }
            })
            .share();

    public Observable<Void> observeTicks() {
        return mTicks;
    }
}
