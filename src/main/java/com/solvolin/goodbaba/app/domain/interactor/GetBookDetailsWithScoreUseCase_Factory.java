/*
 * Supplies GetBookDetailsWithScoreUseCase instances to the dependency injection graph. The static
 * create method captures a member injector and four providers, and get combines them. It fetches
 * each constructor argument from its provider, constructs the use case, applies member injection
 * and returns the result. Nothing is cached between calls, so each get produces a separate use
 * case.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.BookshelfRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetBookDetailsWithScoreUseCase_Factory implements Factory<GetBookDetailsWithScoreUseCase> {
  private final MembersInjector<GetBookDetailsWithScoreUseCase> membersInjector;

  /**
   * Shared source for all three string arguments of the use case constructor.
   */
  private final Provider<String> bookIdAndPublishingIdAndSubjectIdProvider;

  private final Provider<BookshelfRepository> bookshelfRepositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public GetBookDetailsWithScoreUseCase_Factory(
      MembersInjector<GetBookDetailsWithScoreUseCase> membersInjector,
      Provider<String> bookIdAndPublishingIdAndSubjectIdProvider,
      Provider<BookshelfRepository> bookshelfRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    // These checks only fire with assertions enabled; without them, a null provider surfaces as a
    // NullPointerException when get dereferences it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookIdAndPublishingIdAndSubjectIdProvider != null;
    this.bookIdAndPublishingIdAndSubjectIdProvider = bookIdAndPublishingIdAndSubjectIdProvider;
    assert bookshelfRepositoryProvider != null;
    this.bookshelfRepositoryProvider = bookshelfRepositoryProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public GetBookDetailsWithScoreUseCase get() {
    // Arguments are evaluated left to right, so the string provider is called three times, giving
    // the book id, publishing id and subject id in that order.
    GetBookDetailsWithScoreUseCase instance =
        new GetBookDetailsWithScoreUseCase(
            bookIdAndPublishingIdAndSubjectIdProvider.get(),
            bookIdAndPublishingIdAndSubjectIdProvider.get(),
            bookIdAndPublishingIdAndSubjectIdProvider.get(),
            bookshelfRepositoryProvider.get(),
            threadExecutorProvider.get(),
            postExecutionThreadProvider.get());
    // Runs after construction, so member injection sees the fully built use case.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Convenience entry point that just passes its arguments to the constructor.
   */
  public static Factory<GetBookDetailsWithScoreUseCase> create(
      MembersInjector<GetBookDetailsWithScoreUseCase> membersInjector,
      Provider<String> bookIdAndPublishingIdAndSubjectIdProvider,
      Provider<BookshelfRepository> bookshelfRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new GetBookDetailsWithScoreUseCase_Factory(
        membersInjector,
        bookIdAndPublishingIdAndSubjectIdProvider,
        bookshelfRepositoryProvider,
        threadExecutorProvider,
        postExecutionThreadProvider);
  }
}
