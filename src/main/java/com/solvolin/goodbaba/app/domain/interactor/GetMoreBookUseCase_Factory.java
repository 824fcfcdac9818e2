/*
 * Creates GetMoreBookUseCase objects for dependency injection. The create method keeps a member
 * injector and six providers. Get pulls each constructor argument from them, constructs the use
 * case, runs member injection and returns it. Nothing is cached, so each get gives a new use case.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.UrlRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class GetMoreBookUseCase_Factory implements Factory<GetMoreBookUseCase> {
  private final MembersInjector<GetMoreBookUseCase> membersInjector;

  private final Provider<Map<String, Object>> headerMapProvider;

  /**
   * Single Integer provider for both classifyId and tagId. Its values are unboxed to int, so a
   * null here throws a NullPointerException in get.
   */
  private final Provider<Integer> classifyIdAndTagIdProvider;

  /**
   * Unboxed to the boolean isFree parameter, so it must not return null.
   */
  private final Provider<Boolean> isFreeProvider;

  private final Provider<UrlRepository> urlRepositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public GetMoreBookUseCase_Factory(
      MembersInjector<GetMoreBookUseCase> membersInjector,
      Provider<Map<String, Object>> headerMapProvider,
      Provider<Integer> classifyIdAndTagIdProvider,
      Provider<Boolean> isFreeProvider,
      Provider<UrlRepository> urlRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    // Assertions guard the providers only when the JVM runs with them enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert headerMapProvider != null;
    this.headerMapProvider = headerMapProvider;
    assert classifyIdAndTagIdProvider != null;
    this.classifyIdAndTagIdProvider = classifyIdAndTagIdProvider;
    assert isFreeProvider != null;
    this.isFreeProvider = isFreeProvider;
    assert urlRepositoryProvider != null;
    this.urlRepositoryProvider = urlRepositoryProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public GetMoreBookUseCase get() {
    // Arguments are evaluated left to right, so the Integer provider is called once for classifyId
    // and again, after isFreeProvider, for tagId.
    GetMoreBookUseCase instance =
        new GetMoreBookUseCase(
            headerMapProvider.get(),
            classifyIdAndTagIdProvider.get(),
            isFreeProvider.get(),
            classifyIdAndTagIdProvider.get(),
            urlRepositoryProvider.get(),
            threadExecutorProvider.get(),
            postExecutionThreadProvider.get());
    // Member injection runs on the finished object, after every constructor field is set.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point that just forwards its arguments to the constructor.
   */
  public static Factory<GetMoreBookUseCase> create(
      MembersInjector<GetMoreBookUseCase> membersInjector,
      Provider<Map<String, Object>> headerMapProvider,
      Provider<Integer> classifyIdAndTagIdProvider,
      Provider<Boolean> isFreeProvider,
      Provider<UrlRepository> urlRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new GetMoreBookUseCase_Factory(
        membersInjector,
        headerMapProvider,
        classifyIdAndTagIdProvider,
        isFreeProvider,
        urlRepositoryProvider,
        threadExecutorProvider,
        postExecutionThreadProvider);
  }
}
