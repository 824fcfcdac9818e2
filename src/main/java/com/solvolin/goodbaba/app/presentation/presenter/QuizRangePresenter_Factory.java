/*
 * Dagger Factory that builds QuizRangePresenter. get() takes one value from each provider, passes
 * them to the constructor, then lets the members injector fill in any injected members before
 * returning the instance. The static create method only wraps the constructor for whatever wires
 * these providers together.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.mapper.BookDetailsModelDataMapper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuizRangePresenter_Factory implements Factory<QuizRangePresenter> {
  private final MembersInjector<QuizRangePresenter> membersInjector;

  private final Provider<UseCase> getTestRangeUseCaseProvider;

  private final Provider<BookDetailsModelDataMapper> bookDetailsModelDataMapperProvider;

  public QuizRangePresenter_Factory(
      MembersInjector<QuizRangePresenter> membersInjector,
      Provider<UseCase> getTestRangeUseCaseProvider,
      Provider<BookDetailsModelDataMapper> bookDetailsModelDataMapperProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and fails later, in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert getTestRangeUseCaseProvider != null;
    this.getTestRangeUseCaseProvider = getTestRangeUseCaseProvider;
    assert bookDetailsModelDataMapperProvider != null;
    this.bookDetailsModelDataMapperProvider = bookDetailsModelDataMapperProvider;
  }

  @Override
  public QuizRangePresenter get() {
    QuizRangePresenter instance =
        new QuizRangePresenter(
            getTestRangeUseCaseProvider.get(),
            bookDetailsModelDataMapperProvider.get());
    // Member injection comes after construction, so it can set only fields or methods, never
    // constructor arguments.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<QuizRangePresenter> create(
      MembersInjector<QuizRangePresenter> membersInjector,
      Provider<UseCase> getTestRangeUseCaseProvider,
      Provider<BookDetailsModelDataMapper> bookDetailsModelDataMapperProvider) {
    // Returns a new factory on every call; create keeps no cached instance.
    return new QuizRangePresenter_Factory(
        membersInjector,
        getTestRangeUseCaseProvider,
        bookDetailsModelDataMapperProvider);
  }

}
