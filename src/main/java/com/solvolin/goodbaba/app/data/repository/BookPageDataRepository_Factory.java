/*
 * Builds BookPageDataRepository instances for Dagger. Dagger holds the provider and calls get
 * whenever a repository is needed.
 */
package com.solvolin.goodbaba.app.data.repository;

import com.solvolin.goodbaba.app.data.repository.datasource.BookPageDataStoreFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookPageDataRepository_Factory implements Factory<BookPageDataRepository> {
    private final Provider<BookPageDataStoreFactory> bookPageDataStoreFactoryProvider;

    public BookPageDataRepository_Factory(Provider<BookPageDataStoreFactory> bookPageDataStoreFactoryProvider) {
        // The assert only runs when the JVM has assertions enabled; otherwise a null provider is
        // stored and fails later inside get.
        assert bookPageDataStoreFactoryProvider != null;
        this.bookPageDataStoreFactoryProvider = bookPageDataStoreFactoryProvider;
    }

    @Override
    public BookPageDataRepository get() {
        // Each get reads the provider again and builds a new repository; this class does no reuse
        // of its own.
        return new BookPageDataRepository(bookPageDataStoreFactoryProvider.get());
    }

    public static Factory<BookPageDataRepository> create(Provider<BookPageDataStoreFactory> bookPageDataStoreFactoryProvider) {
        return new BookPageDataRepository_Factory(bookPageDataStoreFactoryProvider);
    }
}
