/*
 * Runs submitted tasks off the caller's thread on one process-wide cached pool, which creates
 * threads as needed and reuses idle ones.
 */
package com.nd.sdp.party.login.util;

import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorServiceUtil {
    private static ExecutorService sExecutorService = Executors.newCachedThreadPool();

    public ExecutorServiceUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns at once, and exceptions thrown by the task are not passed back to the caller.
     */
    public static void run(Runnable runnable) {
        sExecutorService.execute(runnable);
    }
}
