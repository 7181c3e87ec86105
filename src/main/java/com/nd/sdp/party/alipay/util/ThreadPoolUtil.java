/*
 * Runs tasks on one shared cached thread pool; the first run call creates the pool lazily and
 * later calls reuse it.
 */
package com.nd.sdp.party.alipay.util;

import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {
    private static ExecutorService sExecutorService;

    public ThreadPoolUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void run(Runnable task) {
        if (sExecutorService == null) {
            sExecutorService = Executors.newCachedThreadPool();
        }
        sExecutorService.execute(task);
    }
}
