/*
 * Dagger factory for BookshelfPresenter. Each get() takes a mapper from the provider and
 * constructs a new presenter directly, with no members-injection step, because the presenter is
 * injected only through its constructor. create only wraps the provider in a new factory.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import com.solvolin.goodbaba.app.presentation.mapper.BookshelfModelDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookshelfPresenter_Factory implements Factory<BookshelfPresenter> {
  private final Provider<BookshelfModelDataMapper> bookshelfModelDataMapperProvider;

  public BookshelfPresenter_Factory(Provider<BookshelfModelDataMapper> bookshelfModelDataMapperProvider) {  
    assert bookshelfModelDataMapperProvider != null;
    this.bookshelfModelDataMapperProvider = bookshelfModelDataMapperProvider;
  }

  @Override
  public BookshelfPresenter get() {  
    return new BookshelfPresenter(bookshelfModelDataMapperProvider.get());
  }

  public static Factory<BookshelfPresenter> create(Provider<BookshelfModelDataMapper> bookshelfModelDataMapperProvider) {  
    return new BookshelfPresenter_Factory(bookshelfModelDataMapperProvider);
  }
}
