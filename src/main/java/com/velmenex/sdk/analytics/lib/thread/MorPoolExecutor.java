/*
 * Lazily builds one executor for analytics work: the Holder class, and with it the pool, is loaded
 * on the first getInstance call. Core and maximum sizes are equal and the queue is unbounded, so
 * at most two tasks run at once and the rest wait in arrival order.
 */
package com.velmenex.sdk.analytics.lib.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The analytics library's shared pool: two daemon threads, idle ones end after 30 s, waiting
 * tasks are queued.
 */
public class MorPoolExecutor extends ThreadPoolExecutor {

    private static final int POOL_SIZE = 2;
    private static final long KEEP_ALIVE_SECONDS = 30;

    private static class Holder {
        static final MorPoolExecutor INSTANCE = new MorPoolExecutor();
    }

    public static MorPoolExecutor getInstance() {
        return Holder.INSTANCE;
    }

    private MorPoolExecutor() {
        super(POOL_SIZE, POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    private final AtomicInteger count = new AtomicInteger(1);

                    @Override
                    public Thread newThread(Runnable r) {
                        // Threads are named analytics-1, analytics-2 and so on, and daemon threads
                        // do not keep the JVM alive.
                        Thread thread = new Thread(r, "analytics-" + count.getAndIncrement());
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        // Even core threads end after 30 idle seconds, so an idle pool holds no threads.
        allowCoreThreadTimeOut(true);
    }
}
