/*
 * Builds GetQuizWordsUseCase objects for Dagger. The static create method packs five providers
 * into a factory. Each get() pulls four Strings, a bookshelf repository, a thread executor and a
 * post-execution thread from them and builds the use case. It then runs the members injector on
 * the object before returning it. Nothing is cached, so every get() call produces a new use case.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.BookshelfRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetQuizWordsUseCase_Factory implements Factory<GetQuizWordsUseCase> {
  private final MembersInjector<GetQuizWordsUseCase> membersInjector;

  /**
   * All four String constructor arguments come from this one provider, one get() call each. The
   * first call fills lessonId, then bookId, publishingId and subjectId. This follows the
   * constructor's parameter order, not the order of the words in this field's name.
   */
  private final Provider<String> bookIdAndLessonIdAndPublishingIdAndSubjectIdProvider;

  private final Provider<BookshelfRepository> bookshelfRepositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public GetQuizWordsUseCase_Factory(
      MembersInjector<GetQuizWordsUseCase> membersInjector,
      Provider<String> bookIdAndLessonIdAndPublishingIdAndSubjectIdProvider,
      Provider<BookshelfRepository> bookshelfRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    // The asserts take effect only when assertions are enabled. Otherwise a null provider surfaces
    // later as a NullPointerException in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookIdAndLessonIdAndPublishingIdAndSubjectIdProvider != null;
    this.bookIdAndLessonIdAndPublishingIdAndSubjectIdProvider =
        bookIdAndLessonIdAndPublishingIdAndSubjectIdProvider;
    assert bookshelfRepositoryProvider != null;
    this.bookshelfRepositoryProvider = bookshelfRepositoryProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public GetQuizWordsUseCase get() {
    // The String provider is called four times in parameter order before the repository, executor
    // and post-execution thread providers are called once each.
    GetQuizWordsUseCase instance =
        new GetQuizWordsUseCase(
            bookIdAndLessonIdAndPublishingIdAndSubjectIdProvider.get(),
            bookIdAndLessonIdAndPublishingIdAndSubjectIdProvider.get(),
            bookIdAndLessonIdAndPublishingIdAndSubjectIdProvider.get(),
            bookIdAndLessonIdAndPublishingIdAndSubjectIdProvider.get(),
            bookshelfRepositoryProvider.get(),
            threadExecutorProvider.get(),
            postExecutionThreadProvider.get());
    // Member injection must follow the constructor because it needs an existing object. The caller
    // therefore gets an instance with its injected members already set.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Each call creates a separate factory and keeps no shared state.
   */
  public static Factory<GetQuizWordsUseCase> create(
      MembersInjector<GetQuizWordsUseCase> membersInjector,
      Provider<String> bookIdAndLessonIdAndPublishingIdAndSubjectIdProvider,
      Provider<BookshelfRepository> bookshelfRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new GetQuizWordsUseCase_Factory(
        membersInjector,
        bookIdAndLessonIdAndPublishingIdAndSubjectIdProvider,
        bookshelfRepositoryProvider,
        threadExecutorProvider,
        postExecutionThreadProvider);
  }
}
