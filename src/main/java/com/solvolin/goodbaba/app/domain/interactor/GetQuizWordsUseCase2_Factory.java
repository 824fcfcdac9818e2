/*
 * Builds GetQuizWordsUseCase2 objects for Dagger. The static create method stores six providers in
 * a new factory. Each get() draws a lesson-id list, three Strings, a bookshelf repository, a
 * thread executor and a post-execution thread from them, constructs the use case, and then runs
 * the members injector on it. No instance is cached, so each get() returns a new use case.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.BookshelfRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class GetQuizWordsUseCase2_Factory implements Factory<GetQuizWordsUseCase2> {
  private final MembersInjector<GetQuizWordsUseCase2> membersInjector;

  /**
   * Supplies only the first constructor argument, the list of lesson ids.
   */
  private final Provider<List<String>> lessonIdsProvider;

  /**
   * One String provider fills the book, publishing and subject id arguments through three separate
   * get() calls. Each argument gets what the provider returns on its own call.
   */
  private final Provider<String> bookIdAndPublishingIdAndSubjectIdProvider;

  private final Provider<BookshelfRepository> bookshelfRepositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public GetQuizWordsUseCase2_Factory(
      MembersInjector<GetQuizWordsUseCase2> membersInjector,
      Provider<List<String>> lessonIdsProvider,
      Provider<String> bookIdAndPublishingIdAndSubjectIdProvider,
      Provider<BookshelfRepository> bookshelfRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    // These checks run only with JVM assertions enabled. Without them, a null provider is kept and
    // first fails as a NullPointerException inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert lessonIdsProvider != null;
    this.lessonIdsProvider = lessonIdsProvider;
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
  public GetQuizWordsUseCase2 get() {
    // Arguments are evaluated left to right: the list provider once, the String provider three
    // times, then each of the remaining three providers once.
    GetQuizWordsUseCase2 instance =
        new GetQuizWordsUseCase2(
            lessonIdsProvider.get(),
            bookIdAndPublishingIdAndSubjectIdProvider.get(),
            bookIdAndPublishingIdAndSubjectIdProvider.get(),
            bookIdAndPublishingIdAndSubjectIdProvider.get(),
            bookshelfRepositoryProvider.get(),
            threadExecutorProvider.get(),
            postExecutionThreadProvider.get());
    // Injection happens after construction, so the object is fully injected before the caller
    // receives it.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Returns a new factory on each call and shares nothing between factories, so two calls with the
   * same providers give two independent factories.
   */
  public static Factory<GetQuizWordsUseCase2> create(
      MembersInjector<GetQuizWordsUseCase2> membersInjector,
      Provider<List<String>> lessonIdsProvider,
      Provider<String> bookIdAndPublishingIdAndSubjectIdProvider,
      Provider<BookshelfRepository> bookshelfRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new GetQuizWordsUseCase2_Factory(
        membersInjector,
        lessonIdsProvider,
        bookIdAndPublishingIdAndSubjectIdProvider,
        bookshelfRepositoryProvider,
        threadExecutorProvider,
        postExecutionThreadProvider);
  }
}
