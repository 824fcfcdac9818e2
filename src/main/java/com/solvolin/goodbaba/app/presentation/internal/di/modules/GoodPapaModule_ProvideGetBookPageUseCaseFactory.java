/*
 * Builds a UseCase with GoodPapaModule.provideGetBookPageUseCase, passing it a BookPageRepository,
 * a ThreadExecutor and a PostExecutionThread taken from three providers. The factory holds no
 * state beyond these inputs, so each get() resolves all three dependencies again.
 */
package com.solvolin.goodbaba.app.presentation.internal.di.modules;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.domain.repository.BookPageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a UseCase through GoodPapaModule.provideGetBookPageUseCase, called anew on every get().
 */
public final class GoodPapaModule_ProvideGetBookPageUseCaseFactory implements Factory<UseCase> {
  private final GoodPapaModule module;

  private final Provider<BookPageRepository> bookPageRepositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  /**
   * Only stores the module and the providers and queries none of them. The asserts reject nulls
   * only when assertions are enabled.
   */
  public GoodPapaModule_ProvideGetBookPageUseCaseFactory(
      GoodPapaModule module,
      Provider<BookPageRepository> bookPageRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    assert module != null;
    this.module = module;
    assert bookPageRepositoryProvider != null;
    this.bookPageRepositoryProvider = bookPageRepositoryProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public UseCase get() {
    // Arguments are evaluated left to right, so the repository provider is asked first, then the
    // thread executor, then the post-execution thread.
    UseCase provided =
        module.provideGetBookPageUseCase(bookPageRepositoryProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
    // A null from the module method ends here as a NullPointerException instead of reaching the
    // caller.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static shorthand for the constructor, taking the same four arguments in the same order.
   */
  public static Factory<UseCase> create(
      GoodPapaModule module,
      Provider<BookPageRepository> bookPageRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new GoodPapaModule_ProvideGetBookPageUseCaseFactory(module, bookPageRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
  }
}
