/*
 * Dagger factory that assembles GetQuizDetailsUseCase2. The constructor, or the static create,
 * stores one members injector and five providers. Each get() pulls values from those providers,
 * constructs a new use case, and runs member injection on it before returning it. No instance is
 * cached, so every get() returns a separate object.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.QuizRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class GetQuizDetailsUseCase2_Factory implements Factory<GetQuizDetailsUseCase2> {
  private final MembersInjector<GetQuizDetailsUseCase2> getQuizDetailsUseCase2MembersInjector;

  private final Provider<List<String>> lessonIdsProvider;

  /**
   * One String provider feeds both the publishingId and subjectId constructor parameters, and
   * get() calls it once for each.
   */
  private final Provider<String> publishingIdAndSubjectIdProvider;

  private final Provider<QuizRepository> quizRepositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public GetQuizDetailsUseCase2_Factory(
      MembersInjector<GetQuizDetailsUseCase2> getQuizDetailsUseCase2MembersInjector,
      Provider<List<String>> lessonIdsProvider,
      Provider<String> publishingIdAndSubjectIdProvider,
      Provider<QuizRepository> quizRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    // These null checks run only when the JVM has assertions enabled. Otherwise a null argument is
    // stored and causes a NullPointerException when get() dereferences it.
    assert getQuizDetailsUseCase2MembersInjector != null;
    this.getQuizDetailsUseCase2MembersInjector = getQuizDetailsUseCase2MembersInjector;
    assert lessonIdsProvider != null;
    this.lessonIdsProvider = lessonIdsProvider;
    assert publishingIdAndSubjectIdProvider != null;
    this.publishingIdAndSubjectIdProvider = publishingIdAndSubjectIdProvider;
    assert quizRepositoryProvider != null;
    this.quizRepositoryProvider = quizRepositoryProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public GetQuizDetailsUseCase2 get() {
    // Argument order must match the use case constructor: lesson ids, publishing id, subject id,
    // repository, thread executor, post-execution thread. The two String slots each take their own
    // get() on the same provider, so they hold whatever that provider returns on those two calls.
    GetQuizDetailsUseCase2 instance = new GetQuizDetailsUseCase2(
        lessonIdsProvider.get(), 
        publishingIdAndSubjectIdProvider.get(), 
        publishingIdAndSubjectIdProvider.get(), 
        quizRepositoryProvider.get(), 
        threadExecutorProvider.get(), 
        postExecutionThreadProvider.get());
    // Member injection runs after the constructor has finished, so anything the injector fills is
    // still unset while the constructor body executes.
    getQuizDetailsUseCase2MembersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point that does the same as calling the constructor with these arguments in the
   * same order.
   */
  public static Factory<GetQuizDetailsUseCase2> create(
      MembersInjector<GetQuizDetailsUseCase2> getQuizDetailsUseCase2MembersInjector,
      Provider<List<String>> lessonIdsProvider,
      Provider<String> publishingIdAndSubjectIdProvider,
      Provider<QuizRepository> quizRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {  
    return new GetQuizDetailsUseCase2_Factory(
        getQuizDetailsUseCase2MembersInjector, 
        lessonIdsProvider, 
        publishingIdAndSubjectIdProvider, 
        quizRepositoryProvider, 
        threadExecutorProvider, 
        postExecutionThreadProvider);
  }
}
