/*
 * Builds GetQuizTypesUseCase objects for Dagger from five stored providers. The static create
 * method wraps the providers in a factory. Each later get() call pulls values from the providers,
 * passes them to the use case constructor, and then runs the members injector on the new object
 * before returning it. The factory holds no use case of its own, so every get() returns a new one.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.QuizTypeRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetQuizTypesUseCase_Factory implements Factory<GetQuizTypesUseCase> {
  private final MembersInjector<GetQuizTypesUseCase> membersInjector;

  /**
   * A single String provider fills all three String constructor arguments. It is called three
   * separate times, so each argument gets whatever the provider returns on that call.
   */
  private final Provider<String> lessonIdAndPublishingIdAndSubjectIdProvider;

  private final Provider<QuizTypeRepository> quizTypeRepositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public GetQuizTypesUseCase_Factory(
      MembersInjector<GetQuizTypesUseCase> membersInjector,
      Provider<String> lessonIdAndPublishingIdAndSubjectIdProvider,
      Provider<QuizTypeRepository> quizTypeRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored here and fails with a NullPointerException at the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert lessonIdAndPublishingIdAndSubjectIdProvider != null;
    this.lessonIdAndPublishingIdAndSubjectIdProvider = lessonIdAndPublishingIdAndSubjectIdProvider;
    assert quizTypeRepositoryProvider != null;
    this.quizTypeRepositoryProvider = quizTypeRepositoryProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public GetQuizTypesUseCase get() {
    // Java evaluates arguments left to right. The String provider is therefore called three times,
    // and then the repository, thread executor and post-execution thread providers are each called
    // once.
    GetQuizTypesUseCase instance =
        new GetQuizTypesUseCase(
            lessonIdAndPublishingIdAndSubjectIdProvider.get(),
            lessonIdAndPublishingIdAndSubjectIdProvider.get(),
            lessonIdAndPublishingIdAndSubjectIdProvider.get(),
            quizTypeRepositoryProvider.get(),
            threadExecutorProvider.get(),
            postExecutionThreadProvider.get());
    // Member injection runs after the constructor, so injected fields and methods are already set
    // when the caller receives the object.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Each call makes a new, independent factory around the given providers, the same as calling the
   * constructor directly.
   */
  public static Factory<GetQuizTypesUseCase> create(
      MembersInjector<GetQuizTypesUseCase> membersInjector,
      Provider<String> lessonIdAndPublishingIdAndSubjectIdProvider,
      Provider<QuizTypeRepository> quizTypeRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new GetQuizTypesUseCase_Factory(
        membersInjector,
        lessonIdAndPublishingIdAndSubjectIdProvider,
        quizTypeRepositoryProvider,
        threadExecutorProvider,
        postExecutionThreadProvider);
  }
}
