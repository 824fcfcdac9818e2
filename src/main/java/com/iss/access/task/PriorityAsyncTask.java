/*
 * Runs a task in three phases across threads. executeOnExecutor calls onPreExecute on the calling
 * thread and hands doInBackground to an executor, by default a shared cached pool of daemon
 * threads. The result is then posted to onPostExecute on the main thread, and publishProgress
 * posts onProgressUpdate the same way. The volatile cancelled flag is checked before the
 * background step and again inside each posted event, so a cancel affects anything not yet
 * delivered.
 */
package com.iss.access.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A task in the manner of AsyncTask: onPreExecute on the calling thread, doInBackground on a
 * worker thread, onProgressUpdate and onPostExecute on the main thread. After cancel() neither
 * progress nor result is delivered.
 */
public abstract class PriorityAsyncTask<Params, Progress, Result> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The cached pool creates threads on demand and reuses idle ones. They are daemon threads, so
     * they do not keep the JVM alive, and their numbered names tell them apart.
     */
    private static final ExecutorService DEFAULT_EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "PriorityAsyncTask #" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private final AtomicBoolean executed = new AtomicBoolean();
    private volatile boolean cancelled;

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final PriorityAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(DEFAULT_EXECUTOR, params);
    }

    @SafeVarargs
    public final PriorityAsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
        // executed flips only once, so a second call to execute or executeOnExecutor throws, even
        // when made from another thread.
        if (!executed.compareAndSet(false, true)) {
            throw new IllegalStateException("a task can be executed only once");
        }
        onPreExecute();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                // cancel does not interrupt doInBackground; it runs to its end and only its
                // delivery is dropped.
                final Result result = doInBackground(params);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // cancelled is checked on the main thread at delivery time, so a cancel
                        // that comes between the post and its run still suppresses the result.
                        if (!cancelled) {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }

    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    onProgressUpdate(values);
                }
            }
        });
    }

    /** Stops delivery: a task not yet started does not run, a running one delivers nothing. */
    public final void cancel() {
        cancelled = true;
    }
}
