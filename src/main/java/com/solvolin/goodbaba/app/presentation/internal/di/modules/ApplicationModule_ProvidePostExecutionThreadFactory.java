/*
 * Supplies the PostExecutionThread interface by fetching a UIThread from its provider and passing
 * it through ApplicationModule.providePostExecutionThread() on each get().
 */
package com.solvolin.goodbaba.app.presentation.internal.di.modules;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.presentation.UIThread;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a PostExecutionThread by passing the resolved UIThread to ApplicationModule.providePostExecutionThread, on every get().
 */
public final class ApplicationModule_ProvidePostExecutionThreadFactory implements Factory<PostExecutionThread> {
  private final ApplicationModule module;

  /**
   * Holding a Provider rather than a UIThread defers building the UIThread until get() runs. It
   * also leaves the graph to decide whether separate calls share one instance.
   */
  private final Provider<UIThread> uiThreadProvider;

  public ApplicationModule_ProvidePostExecutionThreadFactory(ApplicationModule module, Provider<UIThread> uiThreadProvider) {
    assert module != null;
    this.module = module;
    assert uiThreadProvider != null;
    this.uiThreadProvider = uiThreadProvider;
  }

  @Override
  public PostExecutionThread get() {
    // A null from the provider is passed straight through by the module and rejected just below,
    // so no null PostExecutionThread is ever returned.
    PostExecutionThread provided = module.providePostExecutionThread(uiThreadProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PostExecutionThread> create(ApplicationModule module, Provider<UIThread> uiThreadProvider) {
    return new ApplicationModule_ProvidePostExecutionThreadFactory(module, uiThreadProvider);
  }
}
