/*
 * Creates GetBookDetailsUseCase objects for dependency injection. The create method wraps a member
 * injector and four providers. Get then draws one value per constructor argument, builds the use
 * case and runs member injection on it before handing it back. No instance is cached, so each get
 * returns a new use case.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.BookshelfRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetBookDetailsUseCase_Factory implements Factory<GetBookDetailsUseCase> {
  private final MembersInjector<GetBookDetailsUseCase> membersInjector;

  /**
   * This single String provider supplies the book, publishing and subject ids alike.
   */
  private final Provider<String> bookIdAndPublishingIdAndSubjectIdProvider;

  private final Provider<BookshelfRepository> bookshelfRepositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public GetBookDetailsUseCase_Factory(
      MembersInjector<GetBookDetailsUseCase> membersInjector,
      Provider<String> bookIdAndPublishingIdAndSubjectIdProvider,
      Provider<BookshelfRepository> bookshelfRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    // Assertions guard against null providers only when the JVM runs with assertions on.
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
  public GetBookDetailsUseCase get() {
    // The string provider is asked three times in argument order: book id, then publishing id,
    // then subject id. Each id is whatever the provider returns on that call.
    GetBookDetailsUseCase instance =
        new GetBookDetailsUseCase(
            bookIdAndPublishingIdAndSubjectIdProvider.get(),
            bookIdAndPublishingIdAndSubjectIdProvider.get(),
            bookIdAndPublishingIdAndSubjectIdProvider.get(),
            bookshelfRepositoryProvider.get(),
            threadExecutorProvider.get(),
            postExecutionThreadProvider.get());
    // Member injection comes after construction, so the fields set by the constructor are already
    // in place when it runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point that only forwards its arguments to the constructor.
   */
  public static Factory<GetBookDetailsUseCase> create(
      MembersInjector<GetBookDetailsUseCase> membersInjector,
      Provider<String> bookIdAndPublishingIdAndSubjectIdProvider,
      Provider<BookshelfRepository> bookshelfRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new GetBookDetailsUseCase_Factory(
        membersInjector,
        bookIdAndPublishingIdAndSubjectIdProvider,
        bookshelfRepositoryProvider,
        threadExecutorProvider,
        postExecutionThreadProvider);
  }
}
