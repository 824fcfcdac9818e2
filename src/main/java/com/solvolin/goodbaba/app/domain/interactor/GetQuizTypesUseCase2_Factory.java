/*
 * Dagger factory for GetQuizTypesUseCase2. It stores a members injector and providers for the
 * lesson id list, the identifier strings, the repository and both executors. Every get()
 * constructs a new use case from fresh provider values and applies member injection before
 * returning it. The source field is not part of construction and is left for the caller to set.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.QuizTypeRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class GetQuizTypesUseCase2_Factory implements Factory<GetQuizTypesUseCase2> {
  private final MembersInjector<GetQuizTypesUseCase2> getQuizTypesUseCase2MembersInjector;

  private final Provider<List<String>> lessonIdsProvider;

  /**
   * A single String provider fills both the publishingId and subjectId parameters, with one get()
   * call for each.
   */
  private final Provider<String> publishingIdAndSubjectIdProvider;

  private final Provider<QuizTypeRepository> quizTypeRepositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public GetQuizTypesUseCase2_Factory(
      MembersInjector<GetQuizTypesUseCase2> getQuizTypesUseCase2MembersInjector,
      Provider<List<String>> lessonIdsProvider,
      Provider<String> publishingIdAndSubjectIdProvider,
      Provider<QuizTypeRepository> quizTypeRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    // These checks take effect only when the JVM runs with assertions enabled. Without them a null
    // provider is stored and fails on first use in get().
    assert getQuizTypesUseCase2MembersInjector != null;
    this.getQuizTypesUseCase2MembersInjector = getQuizTypesUseCase2MembersInjector;
    assert lessonIdsProvider != null;
    this.lessonIdsProvider = lessonIdsProvider;
    assert publishingIdAndSubjectIdProvider != null;
    this.publishingIdAndSubjectIdProvider = publishingIdAndSubjectIdProvider;
    assert quizTypeRepositoryProvider != null;
    this.quizTypeRepositoryProvider = quizTypeRepositoryProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public GetQuizTypesUseCase2 get() {
    // The argument order matches the use case constructor: lesson ids, publishing id, subject id,
    // repository, thread executor, post-execution thread. The two String slots come from separate
    // calls to the same provider.
    GetQuizTypesUseCase2 instance = new GetQuizTypesUseCase2(
        lessonIdsProvider.get(), 
        publishingIdAndSubjectIdProvider.get(), 
        publishingIdAndSubjectIdProvider.get(), 
        quizTypeRepositoryProvider.get(), 
        threadExecutorProvider.get(), 
        postExecutionThreadProvider.get());
    // Runs after construction on each new instance, so members it fills are unavailable inside the
    // constructor.
    getQuizTypesUseCase2MembersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static shortcut that builds the factory with the same arguments as the constructor, in the
   * same order.
   */
  public static Factory<GetQuizTypesUseCase2> create(
      MembersInjector<GetQuizTypesUseCase2> getQuizTypesUseCase2MembersInjector,
      Provider<List<String>> lessonIdsProvider,
      Provider<String> publishingIdAndSubjectIdProvider,
      Provider<QuizTypeRepository> quizTypeRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {  
    return new GetQuizTypesUseCase2_Factory(
        getQuizTypesUseCase2MembersInjector, 
        lessonIdsProvider, 
        publishingIdAndSubjectIdProvider, 
        quizTypeRepositoryProvider, 
        threadExecutorProvider, 
        postExecutionThreadProvider);
  }
}
