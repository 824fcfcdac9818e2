package com.solvolin.goodbaba.app.domain.executor;

import rx.Scheduler;

/**
 * The thread a use case delivers its results on, usually the UI thread.
 */
public interface PostExecutionThread {
    Scheduler getScheduler();
}
