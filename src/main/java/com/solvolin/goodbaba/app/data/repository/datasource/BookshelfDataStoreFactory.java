/*
 * Keeps the application context of the injected Context and uses it to build database-backed
 * bookshelf stores on request.
 */
package com.solvolin.goodbaba.app.data.repository.datasource;

import android.content.Context;
import android.support.annotation.NonNull;

import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Factory that creates {@link BookshelfDataStore} implementations.
 */
@Singleton
public class BookshelfDataStoreFactory {

    private final Context context;

    @Inject
    public BookshelfDataStoreFactory(@NonNull Context context) {
        // A null context fails here with NullPointerException.
        this.context = context.getApplicationContext();
    }

    /**
     * Create a database backed {@link BookshelfDataStore}.
     */
    public BookshelfDataStore createDatabaseDataStore() {
        // Each call returns a new store around the helper from BooksDBOpenHelper.getInstance.
        return new DatabaseBookshelfDataStore(BooksDBOpenHelper.getInstance(this.context));
    }
}
