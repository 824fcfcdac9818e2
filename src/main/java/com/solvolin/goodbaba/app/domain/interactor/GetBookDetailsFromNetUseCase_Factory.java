/*
 * Builds GetBookDetailsFromNetUseCase instances for dependency injection. The static create method
 * wraps a member injector and four providers in a factory. Each get call pulls fresh values from
 * those providers, runs the constructor, then applies member injection before returning the
 * object. The factory holds no other state, so every get yields a new instance.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.UrlRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetBookDetailsFromNetUseCase_Factory implements Factory<GetBookDetailsFromNetUseCase> {
  private final MembersInjector<GetBookDetailsFromNetUseCase> membersInjector;

  /**
   * One String provider feeds both string constructor arguments.
   */
  private final Provider<String> bookIdAndPublishingIdProvider;

  private final Provider<UrlRepository> urlRepositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public GetBookDetailsFromNetUseCase_Factory(
      MembersInjector<GetBookDetailsFromNetUseCase> membersInjector,
      Provider<String> bookIdAndPublishingIdProvider,
      Provider<UrlRepository> urlRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider is
    // stored and fails later, when get dereferences it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookIdAndPublishingIdProvider != null;
    this.bookIdAndPublishingIdProvider = bookIdAndPublishingIdProvider;
    assert urlRepositoryProvider != null;
    this.urlRepositoryProvider = urlRepositoryProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public GetBookDetailsFromNetUseCase get() {
    // Arguments are evaluated left to right, so the string provider is called twice: first for the
    // book id, then for the publishing id.
    GetBookDetailsFromNetUseCase instance =
        new GetBookDetailsFromNetUseCase(
            bookIdAndPublishingIdProvider.get(),
            bookIdAndPublishingIdProvider.get(),
            urlRepositoryProvider.get(),
            threadExecutorProvider.get(),
            postExecutionThreadProvider.get());
    // Member injection runs after the constructor, so any injected fields or methods see a fully
    // constructed object.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GetBookDetailsFromNetUseCase> create(
      MembersInjector<GetBookDetailsFromNetUseCase> membersInjector,
      Provider<String> bookIdAndPublishingIdProvider,
      Provider<UrlRepository> urlRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new GetBookDetailsFromNetUseCase_Factory(
        membersInjector,
        bookIdAndPublishingIdProvider,
        urlRepositoryProvider,
        threadExecutorProvider,
        postExecutionThreadProvider);
  }
}
