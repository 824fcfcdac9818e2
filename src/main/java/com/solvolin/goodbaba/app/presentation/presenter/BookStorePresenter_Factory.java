/*
 * Builds BookStorePresenter objects for Dagger. Each get() asks the two providers for a use case
 * and a reading-list mapper and passes them to the presenter's constructor. It then hands the new
 * object to the members injector, so any field or method injection runs after construction. The
 * static create method only stores the three collaborators in a new factory and builds no
 * presenter.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.mapper.ReadingListModelDataMapper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookStorePresenter_Factory implements Factory<BookStorePresenter> {
  private final MembersInjector<BookStorePresenter> membersInjector;

  private final Provider<UseCase> getBookStoreUseCaseProvider;

  private final Provider<ReadingListModelDataMapper> readingListModelDataMapperProvider;

  public BookStorePresenter_Factory(
      MembersInjector<BookStorePresenter> membersInjector,
      Provider<UseCase> getBookStoreUseCaseProvider,
      Provider<ReadingListModelDataMapper> readingListModelDataMapperProvider) {
    // These asserts only run when JVM assertions are enabled. Without them a null argument is
    // stored as is, and get() throws NullPointerException when it first calls that collaborator.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert getBookStoreUseCaseProvider != null;
    this.getBookStoreUseCaseProvider = getBookStoreUseCaseProvider;
    assert readingListModelDataMapperProvider != null;
    this.readingListModelDataMapperProvider = readingListModelDataMapperProvider;
  }

  @Override
  public BookStorePresenter get() {    BookStorePresenter instance =
        new BookStorePresenter(getBookStoreUseCaseProvider.get(), readingListModelDataMapperProvider.get());
    // Member injection happens after the constructor returns, so injected members are not yet set
    // while the constructor body runs.
    membersInjector.injectMembers(instance);
    return instance;  }

  public static Factory<BookStorePresenter> create(
      MembersInjector<BookStorePresenter> membersInjector,
      Provider<UseCase> getBookStoreUseCaseProvider,
      Provider<ReadingListModelDataMapper> readingListModelDataMapperProvider) {
    return new BookStorePresenter_Factory(membersInjector, getBookStoreUseCaseProvider, readingListModelDataMapperProvider);
  }
}
