/*
 * Builds BookshelfDataStoreFactory objects from a stored context provider, asking it for a context
 * on each get().
 */
package com.solvolin.goodbaba.app.data.repository.datasource;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Returns a new BookshelfDataStoreFactory on each get(), with the context the provider supplies at that moment.
 */
public final class BookshelfDataStoreFactory_Factory implements Factory<BookshelfDataStoreFactory> {
  private final Provider<Context> contextProvider;

  public BookshelfDataStoreFactory_Factory(Provider<Context> contextProvider) {
    // Only checked when assertions are enabled; a null provider otherwise fails at the first
    // get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public BookshelfDataStoreFactory get() {
    // Each call yields a separate factory, whatever the singleton annotation on the built class.
    return new BookshelfDataStoreFactory(contextProvider.get());
  }

  public static Factory<BookshelfDataStoreFactory> create(Provider<Context> contextProvider) {
    return new BookshelfDataStoreFactory_Factory(contextProvider);
  }
}
