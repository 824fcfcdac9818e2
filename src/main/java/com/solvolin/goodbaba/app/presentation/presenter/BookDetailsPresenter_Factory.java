/*
 * Hands out BookDetailsPresenter instances for dependency injection: the factory keeps three
 * providers, and each get() asks the use-case and mapper providers for values, passes them to the
 * presenter's constructor, and lets the members injector fill any injected fields afterwards.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.mapper.BookDetailsModelDataMapper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new BookDetailsPresenter on every get(), then runs member injection on it.
 */
public final class BookDetailsPresenter_Factory implements Factory<BookDetailsPresenter> {
  private final MembersInjector<BookDetailsPresenter> membersInjector;
  private final Provider<UseCase> getBookDetailsUseCaseProvider;
  private final Provider<BookDetailsModelDataMapper> bookDetailsModelDataMapperProvider;

  public BookDetailsPresenter_Factory(
      MembersInjector<BookDetailsPresenter> membersInjector,
      Provider<UseCase> getBookDetailsUseCaseProvider,
      Provider<BookDetailsModelDataMapper> bookDetailsModelDataMapperProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider passes
    // here and fails later at get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert getBookDetailsUseCaseProvider != null;
    this.getBookDetailsUseCaseProvider = getBookDetailsUseCaseProvider;
    assert bookDetailsModelDataMapperProvider != null;
    this.bookDetailsModelDataMapperProvider = bookDetailsModelDataMapperProvider;
  }

  @Override
  public BookDetailsPresenter get() {
    // The use case is whatever UseCase the provider gives; nothing here checks which kind it is.
    BookDetailsPresenter instance =
        new BookDetailsPresenter(getBookDetailsUseCaseProvider.get(), bookDetailsModelDataMapperProvider.get());
    // Runs after the constructor, so injected fields are still unset while the constructor body
    // executes.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<BookDetailsPresenter> create(
      MembersInjector<BookDetailsPresenter> membersInjector,
      Provider<UseCase> getBookDetailsUseCaseProvider,
      Provider<BookDetailsModelDataMapper> bookDetailsModelDataMapperProvider) {
    return new BookDetailsPresenter_Factory(membersInjector, getBookDetailsUseCaseProvider, bookDetailsModelDataMapperProvider);
  }
}
