/*
 * Abstracts the schedulers so presenters can be given other ones than the app's.
 */
package com.nd.ele.android.exp.core.common.schedulers;

import rx.Scheduler;

/**
 * The schedulers presenters subscribe and observe on.
 */
public interface BaseSchedulerProvider {

    Scheduler io();

    Scheduler ui();
}
