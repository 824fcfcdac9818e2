/*
 * Stores two providers and, on each request, passes their current values to
 * BookshelfDataRepository's constructor: the store factory first, then the mapper. Whether
 * repositories share one store factory or mapper depends entirely on what those providers return.
 */
package com.solvolin.goodbaba.app.data.repository;

import com.solvolin.goodbaba.app.data.entity.mapper.BookshelfEntityDataMapper;
import com.solvolin.goodbaba.app.data.repository.datasource.BookshelfDataStoreFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Returns a new BookshelfDataRepository on each get(), built from what both providers hand out at that moment.
 */
public final class BookshelfDataRepository_Factory implements Factory<BookshelfDataRepository> {
  private final Provider<BookshelfDataStoreFactory> bookshelfDataStoreFactoryProvider;
  private final Provider<BookshelfEntityDataMapper> bookshelfEntityDataMapperProvider;

  public BookshelfDataRepository_Factory(Provider<BookshelfDataStoreFactory> bookshelfDataStoreFactoryProvider, Provider<BookshelfEntityDataMapper> bookshelfEntityDataMapperProvider) {
    // An assert only checks when assertions are enabled. Otherwise a null provider is stored and
    // fails with NullPointerException on the first get().
    assert bookshelfDataStoreFactoryProvider != null;
    this.bookshelfDataStoreFactoryProvider = bookshelfDataStoreFactoryProvider;
    assert bookshelfEntityDataMapperProvider != null;
    this.bookshelfEntityDataMapperProvider = bookshelfEntityDataMapperProvider;
  }

  @Override
  public BookshelfDataRepository get() {
    // Both providers are asked on every call, in this order, so a provider that makes new objects
    // yields a new store factory and mapper per repository.
    return new BookshelfDataRepository(bookshelfDataStoreFactoryProvider.get(), bookshelfEntityDataMapperProvider.get());
  }

  /**
   * Does the same as the constructor, with no caching: each call returns a separate factory.
   */
  public static Factory<BookshelfDataRepository> create(Provider<BookshelfDataStoreFactory> bookshelfDataStoreFactoryProvider, Provider<BookshelfEntityDataMapper> bookshelfEntityDataMapperProvider) {
    return new BookshelfDataRepository_Factory(bookshelfDataStoreFactoryProvider, bookshelfEntityDataMapperProvider);
  }
}
