/*
 * Hands out RxJava's shared io() scheduler, a growing thread pool meant for blocking work such as
 * network calls.
 */
package com.nd.hy.android.elearning.mystudy.request.common;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The schedulers my-study requests and setup run on.
 */
public class SchedulerFactory {

    public static Scheduler getIoScheduler() {
        return Schedulers.io();
    }
}
