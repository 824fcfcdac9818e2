/*
 * Supplies BookPagePresenter instances to the injector. The factory holds a members injector and
 * two providers; get() pulls a use case and a page mapper from the providers, builds the presenter
 * with them, then injects its fields, so constructor and field dependencies arrive in that order.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.mapper.BookPageModelDataMapper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new BookPagePresenter on every get(), then runs member injection on it.
 */
public final class BookPagePresenter_Factory implements Factory<BookPagePresenter> {
  private final MembersInjector<BookPagePresenter> membersInjector;
  private final Provider<UseCase> getBookPageUseCaseProvider;
  private final Provider<BookPageModelDataMapper> bookPageModelDataMapperProvider;

  public BookPagePresenter_Factory(
      MembersInjector<BookPagePresenter> membersInjector,
      Provider<UseCase> getBookPageUseCaseProvider,
      Provider<BookPageModelDataMapper> bookPageModelDataMapperProvider) {
    // With assertions disabled, as they are unless enabled at launch, these checks are skipped and
    // a null provider only shows up as a failure in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert getBookPageUseCaseProvider != null;
    this.getBookPageUseCaseProvider = getBookPageUseCaseProvider;
    assert bookPageModelDataMapperProvider != null;
    this.bookPageModelDataMapperProvider = bookPageModelDataMapperProvider;
  }

  @Override
  public BookPagePresenter get() {
    // Whether each call yields new dependencies or shared ones depends on the providers, not on
    // this factory.
    BookPagePresenter instance =
        new BookPagePresenter(getBookPageUseCaseProvider.get(), bookPageModelDataMapperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<BookPagePresenter> create(
      MembersInjector<BookPagePresenter> membersInjector,
      Provider<UseCase> getBookPageUseCaseProvider,
      Provider<BookPageModelDataMapper> bookPageModelDataMapperProvider) {
    return new BookPagePresenter_Factory(membersInjector, getBookPageUseCaseProvider, bookPageModelDataMapperProvider);
  }
}
