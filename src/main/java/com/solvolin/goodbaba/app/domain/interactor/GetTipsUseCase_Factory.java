/*
 * Builds GetTipsUseCase objects for Dagger. The static create method stores four providers in a
 * new factory. Each get() calls the URL repository, thread executor and post-execution thread
 * providers once, constructs the use case, and then runs the members injector on it. Nothing is
 * cached, so each get() returns a new use case.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.UrlRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetTipsUseCase_Factory implements Factory<GetTipsUseCase> {
  private final MembersInjector<GetTipsUseCase> membersInjector;

  private final Provider<UrlRepository> urlRepositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public GetTipsUseCase_Factory(
      MembersInjector<GetTipsUseCase> membersInjector,
      Provider<UrlRepository> urlRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    // These asserts apply only when assertions are enabled. Without them, a null provider reaches
    // get() and throws a NullPointerException there.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert urlRepositoryProvider != null;
    this.urlRepositoryProvider = urlRepositoryProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public GetTipsUseCase get() {
    // The providers are called once each, in the constructor's parameter order.
    GetTipsUseCase instance =
        new GetTipsUseCase(
            urlRepositoryProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
    // Injection runs after the constructor, so injected members are set before the object is
    // returned.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Each call makes a separate factory that shares no state with others.
   */
  public static Factory<GetTipsUseCase> create(
      MembersInjector<GetTipsUseCase> membersInjector,
      Provider<UrlRepository> urlRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new GetTipsUseCase_Factory(
        membersInjector, urlRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
  }
}
