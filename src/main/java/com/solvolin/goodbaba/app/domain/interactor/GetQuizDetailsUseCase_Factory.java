/*
 * Dagger factory that assembles GetQuizDetailsUseCase from a members injector and four providers.
 * Each get() builds a new instance from fresh provider values and then runs member injection on
 * it. One String provider supplies all three identifier arguments.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.QuizRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetQuizDetailsUseCase_Factory implements Factory<GetQuizDetailsUseCase> {
  private final MembersInjector<GetQuizDetailsUseCase> getQuizDetailsUseCaseMembersInjector;

  /**
   * Single provider behind the lesson id, publishing id and subject id constructor arguments.
   * get() calls it three times, once per argument.
   */
  private final Provider<String> lessonIdAndPublishingIdAndSubjectIdProvider;

  private final Provider<QuizRepository> quizRepositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public GetQuizDetailsUseCase_Factory(
      MembersInjector<GetQuizDetailsUseCase> getQuizDetailsUseCaseMembersInjector,
      Provider<String> lessonIdAndPublishingIdAndSubjectIdProvider,
      Provider<QuizRepository> quizRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    // Checked only with JVM assertions enabled. Without them a null provider is accepted here and
    // fails only when get() calls it.
    assert getQuizDetailsUseCaseMembersInjector != null;
    this.getQuizDetailsUseCaseMembersInjector = getQuizDetailsUseCaseMembersInjector;
    assert lessonIdAndPublishingIdAndSubjectIdProvider != null;
    this.lessonIdAndPublishingIdAndSubjectIdProvider = lessonIdAndPublishingIdAndSubjectIdProvider;
    assert quizRepositoryProvider != null;
    this.quizRepositoryProvider = quizRepositoryProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public GetQuizDetailsUseCase get() {
    // The first three arguments fill the lesson id, publishing id and subject id parameters in
    // that order. Each is a separate get() on the same provider, so their values match only if
    // that provider returns the same string on consecutive calls.
    GetQuizDetailsUseCase instance = new GetQuizDetailsUseCase(
        lessonIdAndPublishingIdAndSubjectIdProvider.get(), 
        lessonIdAndPublishingIdAndSubjectIdProvider.get(), 
        lessonIdAndPublishingIdAndSubjectIdProvider.get(), 
        quizRepositoryProvider.get(), 
        threadExecutorProvider.get(), 
        postExecutionThreadProvider.get());
    // Runs after construction, so injected members are not available inside the constructor. Each
    // get() injects into its own new instance.
    getQuizDetailsUseCaseMembersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static shortcut for the constructor. It keeps the same parameter order, which the caller must
   * follow because three of the parameters share the Provider type.
   */
  public static Factory<GetQuizDetailsUseCase> create(
      MembersInjector<GetQuizDetailsUseCase> getQuizDetailsUseCaseMembersInjector,
      Provider<String> lessonIdAndPublishingIdAndSubjectIdProvider,
      Provider<QuizRepository> quizRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {  
    return new GetQuizDetailsUseCase_Factory(
        getQuizDetailsUseCaseMembersInjector, 
        lessonIdAndPublishingIdAndSubjectIdProvider, 
        quizRepositoryProvider, 
        threadExecutorProvider, 
        postExecutionThreadProvider);
  }
}
