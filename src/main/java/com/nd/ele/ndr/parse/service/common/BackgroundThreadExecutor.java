/*
 * A fixed-size thread pool whose threads are low-priority daemons and may all exit when idle.
 */
package com.nd.ele.ndr.parse.service.common;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A pool of at most the given number of background-priority threads, named prefix + number.
 */
public class BackgroundThreadExecutor extends ThreadPoolExecutor {

    public BackgroundThreadExecutor(int maxThreadNum, final String threadNamePrefix) {
        // Core and maximum sizes are equal and the queue is unbounded, so at most maxThreadNum
        // tasks run at once and the rest wait in order.
        super(maxThreadNum, maxThreadNum, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    private final AtomicInteger count = new AtomicInteger(1);

                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, threadNamePrefix + count.getAndIncrement());
                        // Minimum priority lets other threads run first, and daemon threads do not
                        // keep the process alive.
                        thread.setPriority(Thread.MIN_PRIORITY);
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        // Idle core threads end after 60 seconds, so a pool with no work holds no threads.
        allowCoreThreadTimeOut(true);
    }
}
