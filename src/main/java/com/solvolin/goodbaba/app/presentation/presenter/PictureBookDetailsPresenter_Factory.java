/*
 * Dagger Factory that builds a new PictureBookDetailsPresenter on every get call, pulling a use
 * case and a mapper from its two providers each time.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.mapper.BookDetailsModelDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PictureBookDetailsPresenter_Factory implements Factory<PictureBookDetailsPresenter> {
  private final Provider<UseCase> getBookDetailsFromNetUseCaseProvider;

  private final Provider<BookDetailsModelDataMapper> bookDetailsModelDataMapperProvider;

  public PictureBookDetailsPresenter_Factory(
      Provider<UseCase> getBookDetailsFromNetUseCaseProvider,
      Provider<BookDetailsModelDataMapper> bookDetailsModelDataMapperProvider) {
    // These null checks run only when the JVM has assertions enabled; otherwise a null provider
    // surfaces later as a NullPointerException inside get.
    assert getBookDetailsFromNetUseCaseProvider != null;
    this.getBookDetailsFromNetUseCaseProvider = getBookDetailsFromNetUseCaseProvider;
    assert bookDetailsModelDataMapperProvider != null;
    this.bookDetailsModelDataMapperProvider = bookDetailsModelDataMapperProvider;
  }

  @Override
  public PictureBookDetailsPresenter get() {
    // Scoping, such as the presenter's PerActivity annotation, is not applied here; this call
    // always constructs a new instance.
    return new PictureBookDetailsPresenter(
        getBookDetailsFromNetUseCaseProvider.get(), bookDetailsModelDataMapperProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, returning the factory typed as Factory.
   */
  public static Factory<PictureBookDetailsPresenter> create(
      Provider<UseCase> getBookDetailsFromNetUseCaseProvider,
      Provider<BookDetailsModelDataMapper> bookDetailsModelDataMapperProvider) {
    return new PictureBookDetailsPresenter_Factory(
        getBookDetailsFromNetUseCaseProvider, bookDetailsModelDataMapperProvider);
  }
}
