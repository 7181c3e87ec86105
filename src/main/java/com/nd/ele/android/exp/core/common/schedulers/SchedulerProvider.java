/*
 * Supplies the app's schedulers through a lazily built shared instance that holds no state.
 */
package com.nd.ele.android.exp.core.common.schedulers;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's schedulers: work on the io threads, results on the main thread.
 */
public class SchedulerProvider implements BaseSchedulerProvider {

    /**
     * Built on first request and kept for the process.
     */
    private static SchedulerProvider INSTANCE;

    private SchedulerProvider() {
    }

    /**
     * Synchronized so two threads asking at once still get one instance.
     */
    public static synchronized SchedulerProvider getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SchedulerProvider();
        }
        return INSTANCE;
    }

    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @Override
    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }
}
