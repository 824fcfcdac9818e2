package com.solvolin.goodbaba.app.data.repository.datasource;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Returns a new BookPageDataStoreFactory on each get(), with the context the provider supplies at that moment.
 */
public final class BookPageDataStoreFactory_Factory implements Factory<BookPageDataStoreFactory> {
  private final Provider<Context> contextProvider;

  public BookPageDataStoreFactory_Factory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public BookPageDataStoreFactory get() {
    return new BookPageDataStoreFactory(contextProvider.get());
  }

  public static Factory<BookPageDataStoreFactory> create(Provider<Context> contextProvider) {
    return new BookPageDataStoreFactory_Factory(contextProvider);
  }
}
