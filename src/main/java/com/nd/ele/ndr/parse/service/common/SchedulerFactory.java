/*
 * Supplies one shared RxJava scheduler built from a BackgroundThreadExecutor given a limit of
 * three threads and a name prefix, and every caller gets that same scheduler.
 */
package com.nd.ele.ndr.parse.service.common;

import java.util.concurrent.ExecutorService;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class SchedulerFactory {

    private static final int MAX_THREAD_NUM = 3;//最大线程数
    private static ExecutorService sExecutors = new BackgroundThreadExecutor(MAX_THREAD_NUM,
            "SchedulerFactory IO - ");

    private static Scheduler sIoScheduler = Schedulers.from(sExecutors);

    public static Scheduler getIoScheduler() {
        return sIoScheduler;
    }
}
