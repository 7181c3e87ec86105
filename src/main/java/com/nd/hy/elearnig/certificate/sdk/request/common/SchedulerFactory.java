/*
 * Returns RxJava's shared io scheduler, a growing pool for blocking work. All certificate requests
 * get their scheduler from this one method.
 */
package com.nd.hy.elearnig.certificate.sdk.request.common;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The scheduler certificate requests run on.
 */
public class SchedulerFactory {

    public static Scheduler getIoScheduler() {
        return Schedulers.io();
    }
}
