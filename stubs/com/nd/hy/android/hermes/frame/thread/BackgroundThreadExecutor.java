// Stand-in for the maker's Hermes thread helpers (com.nd.hy.android.hermes.frame.thread), not served by any registry.
package com.nd.hy.android.hermes.frame.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** A fixed pool of background threads named with a prefix. */
public class BackgroundThreadExecutor implements Executor {
    private final ExecutorService pool;

    public BackgroundThreadExecutor(int threads, final String namePrefix) {
        final AtomicInteger n = new AtomicInteger();
        pool = Executors.newFixedThreadPool(threads, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, namePrefix + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
