/*
 * Builds GetRandomReviewUseCase objects for Dagger. The static create method stores five providers
 * in a new factory. Each get() draws three Strings, a bookshelf repository, a thread executor and
 * a post-execution thread from them, constructs the use case, and runs the members injector on it
 * before returning it. Nothing is cached, so each get() returns a new use case.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.BookshelfRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetRandomReviewUseCase_Factory implements Factory<GetRandomReviewUseCase> {
  private final MembersInjector<GetRandomReviewUseCase> membersInjector;

  /**
   * This one provider fills the book, publishing and subject id arguments through three separate
   * get() calls, so each argument takes the value from its own call.
   */
  private final Provider<String> bookIdAndPublishingIdAndSubjectIdProvider;

  private final Provider<BookshelfRepository> bookshelfRepositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public GetRandomReviewUseCase_Factory(
      MembersInjector<GetRandomReviewUseCase> membersInjector,
      Provider<String> bookIdAndPublishingIdAndSubjectIdProvider,
      Provider<BookshelfRepository> bookshelfRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    // These asserts are active only with assertions enabled. Without them, a null provider is
    // stored and fails as a NullPointerException at the first get().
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
  public GetRandomReviewUseCase get() {
    // Left-to-right evaluation calls the String provider three times, then the repository,
    // executor and post-execution thread providers once each.
    GetRandomReviewUseCase instance =
        new GetRandomReviewUseCase(
            bookIdAndPublishingIdAndSubjectIdProvider.get(),
            bookIdAndPublishingIdAndSubjectIdProvider.get(),
            bookIdAndPublishingIdAndSubjectIdProvider.get(),
            bookshelfRepositoryProvider.get(),
            threadExecutorProvider.get(),
            postExecutionThreadProvider.get());
    // Injection runs on the finished object, so injected members are set before it is returned.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Each call returns a new factory that keeps no state shared with other factories.
   */
  public static Factory<GetRandomReviewUseCase> create(
      MembersInjector<GetRandomReviewUseCase> membersInjector,
      Provider<String> bookIdAndPublishingIdAndSubjectIdProvider,
      Provider<BookshelfRepository> bookshelfRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new GetRandomReviewUseCase_Factory(
        membersInjector,
        bookIdAndPublishingIdAndSubjectIdProvider,
        bookshelfRepositoryProvider,
        threadExecutorProvider,
        postExecutionThreadProvider);
  }
}
