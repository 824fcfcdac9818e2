/*
 * Supplies the ThreadExecutor interface backed by a JobExecutor. get() resolves the JobExecutor
 * from its provider and returns it through ApplicationModule.provideThreadExecutor(), storing
 * nothing.
 */
package com.solvolin.goodbaba.app.presentation.internal.di.modules;

import com.solvolin.goodbaba.app.data.executor.JobExecutor;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a ThreadExecutor by passing the resolved JobExecutor to ApplicationModule.provideThreadExecutor, on every get().
 */
public final class ApplicationModule_ProvideThreadExecutorFactory implements Factory<ThreadExecutor> {
  private final ApplicationModule module;

  /**
   * The JobExecutor is requested anew on every get(). If this provider hands out a fresh object
   * each time, two calls yield two executors.
   */
  private final Provider<JobExecutor> jobExecutorProvider;

  public ApplicationModule_ProvideThreadExecutorFactory(ApplicationModule module, Provider<JobExecutor> jobExecutorProvider) {
    assert module != null;
    this.module = module;
    assert jobExecutorProvider != null;
    this.jobExecutorProvider = jobExecutorProvider;
  }

  @Override
  public ThreadExecutor get() {
    // Any exception thrown while the provider builds the JobExecutor leaves this method before the
    // null check is reached, so the caller sees that exception rather than a NullPointerException.
    ThreadExecutor provided = module.provideThreadExecutor(jobExecutorProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ThreadExecutor> create(ApplicationModule module, Provider<JobExecutor> jobExecutorProvider) {
    return new ApplicationModule_ProvideThreadExecutorFactory(module, jobExecutorProvider);
  }
}
