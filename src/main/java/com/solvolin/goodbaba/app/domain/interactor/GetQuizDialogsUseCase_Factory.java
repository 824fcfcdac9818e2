/*
 * Dagger factory for GetQuizDialogsUseCase. It keeps a members injector, one String provider for
 * every identifier, and providers for the repository and executors. Each get() calls the String
 * provider four times, constructs a new use case, runs member injection, and returns the instance
 * without caching it.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.BookshelfRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetQuizDialogsUseCase_Factory implements Factory<GetQuizDialogsUseCase> {
  private final MembersInjector<GetQuizDialogsUseCase> getQuizDialogsUseCaseMembersInjector;

  /**
   * Supplies every String constructor argument. The first get() lands in the lessonId parameter,
   * followed by the book id, publishing id and subject id, regardless of the order the field name
   * lists them in.
   */
  private final Provider<String> bookIdAndLessonIdAndPublishingIdAndSubjectIdProvider;

  private final Provider<BookshelfRepository> bookshelfRepositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public GetQuizDialogsUseCase_Factory(
      MembersInjector<GetQuizDialogsUseCase> getQuizDialogsUseCaseMembersInjector,
      Provider<String> bookIdAndLessonIdAndPublishingIdAndSubjectIdProvider,
      Provider<BookshelfRepository> bookshelfRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    // Assertion-based null checks only take effect when the JVM runs with assertions enabled.
    // Otherwise nulls pass through to the fields.
    assert getQuizDialogsUseCaseMembersInjector != null;
    this.getQuizDialogsUseCaseMembersInjector = getQuizDialogsUseCaseMembersInjector;
    assert bookIdAndLessonIdAndPublishingIdAndSubjectIdProvider != null;
    this.bookIdAndLessonIdAndPublishingIdAndSubjectIdProvider = bookIdAndLessonIdAndPublishingIdAndSubjectIdProvider;
    assert bookshelfRepositoryProvider != null;
    this.bookshelfRepositoryProvider = bookshelfRepositoryProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public GetQuizDialogsUseCase get() {
    // The four String arguments come from four consecutive get() calls on one provider. For
    // example, a provider returning the same string each time makes lessonId, bookId, publishingId
    // and subjectId all equal.
    GetQuizDialogsUseCase instance = new GetQuizDialogsUseCase(
        bookIdAndLessonIdAndPublishingIdAndSubjectIdProvider.get(), 
        bookIdAndLessonIdAndPublishingIdAndSubjectIdProvider.get(), 
        bookIdAndLessonIdAndPublishingIdAndSubjectIdProvider.get(), 
        bookIdAndLessonIdAndPublishingIdAndSubjectIdProvider.get(), 
        bookshelfRepositoryProvider.get(), 
        threadExecutorProvider.get(), 
        postExecutionThreadProvider.get());
    // Applied after the constructor returns, so injected members are absent during construction
    // but present on the returned instance.
    getQuizDialogsUseCaseMembersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static factory method mirroring the constructor's parameter list and order.
   */
  public static Factory<GetQuizDialogsUseCase> create(
      MembersInjector<GetQuizDialogsUseCase> getQuizDialogsUseCaseMembersInjector,
      Provider<String> bookIdAndLessonIdAndPublishingIdAndSubjectIdProvider,
      Provider<BookshelfRepository> bookshelfRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {  
    return new GetQuizDialogsUseCase_Factory(
        getQuizDialogsUseCaseMembersInjector, 
        bookIdAndLessonIdAndPublishingIdAndSubjectIdProvider, 
        bookshelfRepositoryProvider, 
        threadExecutorProvider, 
        postExecutionThreadProvider);
  }
}
