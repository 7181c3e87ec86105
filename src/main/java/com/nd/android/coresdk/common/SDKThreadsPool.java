/*
 * One shared single-thread executor: database tasks submitted by any caller run one after another,
 * in submission order, never in parallel.
 */
package com.nd.android.coresdk.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Threads of the IM SDK: database writes run one at a time, in order, on their own thread.
 */
public final class SDKThreadsPool {

    private static final ExecutorService DB_EXECUTOR = Executors.newSingleThreadExecutor();

    private SDKThreadsPool() {
    }

    public static ExecutorService getDbExecutor() {
        return DB_EXECUTOR;
    }
}
