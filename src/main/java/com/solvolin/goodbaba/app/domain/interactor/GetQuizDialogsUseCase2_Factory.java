/*
 * Dagger factory for GetQuizDialogsUseCase2. It holds a members injector plus providers for the
 * lesson id list, the identifier strings, the repository and both executors. Each get() constructs
 * a new use case from fresh provider values, applies member injection, and returns it without
 * caching.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.BookshelfRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class GetQuizDialogsUseCase2_Factory implements Factory<GetQuizDialogsUseCase2> {
  private final MembersInjector<GetQuizDialogsUseCase2> getQuizDialogsUseCase2MembersInjector;

  private final Provider<List<String>> lessonIdsProvider;

  /**
   * One String provider is read three times per get(), once each for the book id, publishing id
   * and subject id parameters.
   */
  private final Provider<String> bookIdAndPublishingIdAndSubjectIdProvider;

  private final Provider<BookshelfRepository> bookshelfRepositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public GetQuizDialogsUseCase2_Factory(
      MembersInjector<GetQuizDialogsUseCase2> getQuizDialogsUseCase2MembersInjector,
      Provider<List<String>> lessonIdsProvider,
      Provider<String> bookIdAndPublishingIdAndSubjectIdProvider,
      Provider<BookshelfRepository> bookshelfRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    // These checks run only when JVM assertions are enabled. Otherwise a null argument is stored
    // silently and first fails inside get().
    assert getQuizDialogsUseCase2MembersInjector != null;
    this.getQuizDialogsUseCase2MembersInjector = getQuizDialogsUseCase2MembersInjector;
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
  public GetQuizDialogsUseCase2 get() {
    // The argument order is lesson ids, then the book id, publishing id and subject id slots, then
    // repository, thread executor and post-execution thread. The three String slots get their
    // values from three separate calls to the same provider.
    GetQuizDialogsUseCase2 instance = new GetQuizDialogsUseCase2(
        lessonIdsProvider.get(), 
        bookIdAndPublishingIdAndSubjectIdProvider.get(), 
        bookIdAndPublishingIdAndSubjectIdProvider.get(), 
        bookIdAndPublishingIdAndSubjectIdProvider.get(), 
        bookshelfRepositoryProvider.get(), 
        threadExecutorProvider.get(), 
        postExecutionThreadProvider.get());
    // Member injection follows construction, so members filled by the injector are not set while
    // the constructor body runs.
    getQuizDialogsUseCase2MembersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static equivalent of the constructor that takes the same arguments in the same order. Because
   * the parameters have distinct types, an order mismatch here fails to compile.
   */
  public static Factory<GetQuizDialogsUseCase2> create(
      MembersInjector<GetQuizDialogsUseCase2> getQuizDialogsUseCase2MembersInjector,
      Provider<List<String>> lessonIdsProvider,
      Provider<String> bookIdAndPublishingIdAndSubjectIdProvider,
      Provider<BookshelfRepository> bookshelfRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {  
    return new GetQuizDialogsUseCase2_Factory(
        getQuizDialogsUseCase2MembersInjector, 
        lessonIdsProvider, 
        bookIdAndPublishingIdAndSubjectIdProvider, 
        bookshelfRepositoryProvider, 
        threadExecutorProvider, 
        postExecutionThreadProvider);
  }
}
