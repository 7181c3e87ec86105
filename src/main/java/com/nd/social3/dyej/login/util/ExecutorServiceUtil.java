/*
 * Runs background work on one process-wide cached thread pool, which starts threads on demand and
 * reuses idle ones.
 */
package com.nd.social3.dyej.login.util;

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

    public static void run(Runnable runnable){
        // execute returns at once; anything the runnable throws stays on the pool thread and never
        // reaches the caller.
        sExecutorService.execute(runnable);
    }

}
