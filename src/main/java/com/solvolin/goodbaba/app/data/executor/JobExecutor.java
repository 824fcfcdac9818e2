/*
 * Hands each non-null Runnable to one thread pool, built once in the constructor, whose threads
 * are named by the inner factory.
 */
package com.solvolin.goodbaba.app.data.executor;

import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs use cases on a small pool of background threads.
 */
@Singleton
public class JobExecutor implements ThreadExecutor {

    private static final int INITIAL_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 5;
    private static final int KEEP_ALIVE_TIME = 10;

    private final ThreadPoolExecutor threadPoolExecutor;

    @Inject
    public JobExecutor() {
        // With an unbounded LinkedBlockingQueue, the pool only grows to INITIAL_POOL_SIZE (3)
        // threads and queues further tasks, so MAX_POOL_SIZE and KEEP_ALIVE_TIME do not come into
        // play.
        this.threadPoolExecutor = new ThreadPoolExecutor(INITIAL_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new JobThreadFactory());
    }

    @Override
    public void execute(Runnable runnable) {
        // A null task is refused here with IllegalArgumentException before the pool ever sees it.
        if (runnable == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        this.threadPoolExecutor.execute(runnable);
    }

    private static class JobThreadFactory implements ThreadFactory {
        private int counter = 0;

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are numbered in creation order: android_0, android_1, and so on.
            return new Thread(runnable, "android_" + counter++);
        }
    }
}
