/*
 * Produces GetBookPageUseCase objects for dependency injection. The create method stores a member
 * injector and five providers. Each get draws the constructor arguments from them, builds the use
 * case and runs member injection before returning it. No instance is kept, so every get yields a
 * new use case starting at the provided page.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.BookPageRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetBookPageUseCase_Factory implements Factory<GetBookPageUseCase> {
  private final MembersInjector<GetBookPageUseCase> membersInjector;

  /**
   * One String provider backs the book, publishing and subject id arguments.
   */
  private final Provider<String> bookIdAndPublishingIdAndSubjectIdProvider;

  /**
   * Holds a boxed Integer, which get auto-unboxes to the int startPage parameter, so a null from
   * this provider throws a NullPointerException.
   */
  private final Provider<Integer> startPageProvider;

  private final Provider<BookPageRepository> bookPageRepositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public GetBookPageUseCase_Factory(
      MembersInjector<GetBookPageUseCase> membersInjector,
      Provider<String> bookIdAndPublishingIdAndSubjectIdProvider,
      Provider<Integer> startPageProvider,
      Provider<BookPageRepository> bookPageRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    // These null checks hold only when assertions are enabled at runtime.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookIdAndPublishingIdAndSubjectIdProvider != null;
    this.bookIdAndPublishingIdAndSubjectIdProvider = bookIdAndPublishingIdAndSubjectIdProvider;
    assert startPageProvider != null;
    this.startPageProvider = startPageProvider;
    assert bookPageRepositoryProvider != null;
    this.bookPageRepositoryProvider = bookPageRepositoryProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public GetBookPageUseCase get() {
    // Arguments are evaluated left to right. The string provider is called three times, for the
    // book, publishing and subject id in that order, and then the start page is fetched.
    GetBookPageUseCase instance =
        new GetBookPageUseCase(
            bookIdAndPublishingIdAndSubjectIdProvider.get(),
            bookIdAndPublishingIdAndSubjectIdProvider.get(),
            bookIdAndPublishingIdAndSubjectIdProvider.get(),
            startPageProvider.get(),
            bookPageRepositoryProvider.get(),
            threadExecutorProvider.get(),
            postExecutionThreadProvider.get());
    // Member injection follows construction, so it works on a fully initialised object.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static factory that only forwards to the constructor.
   */
  public static Factory<GetBookPageUseCase> create(
      MembersInjector<GetBookPageUseCase> membersInjector,
      Provider<String> bookIdAndPublishingIdAndSubjectIdProvider,
      Provider<Integer> startPageProvider,
      Provider<BookPageRepository> bookPageRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new GetBookPageUseCase_Factory(
        membersInjector,
        bookIdAndPublishingIdAndSubjectIdProvider,
        startPageProvider,
        bookPageRepositoryProvider,
        threadExecutorProvider,
        postExecutionThreadProvider);
  }
}
