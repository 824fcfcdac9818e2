package com.solvolin.goodbaba.app.data.executor;

import dagger.internal.Factory;

/**
 * Each get() returns a new JobExecutor, with its own thread pool.
 */
public enum JobExecutor_Factory implements Factory<JobExecutor> {
    INSTANCE;

    @Override
    public JobExecutor get() {
        return new JobExecutor();
    }

    public static Factory<JobExecutor> create() {
        return INSTANCE;
    }
}
