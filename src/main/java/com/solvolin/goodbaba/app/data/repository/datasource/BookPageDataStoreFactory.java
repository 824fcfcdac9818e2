package com.solvolin.goodbaba.app.data.repository.datasource;

import android.content.Context;
import android.support.annotation.NonNull;

import com.solvolin.goodbaba.app.data.databases.IndependentDbHelper;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Factory that creates {@link BookPageDataStore} implementations.
 */
@Singleton
public class BookPageDataStoreFactory {
    private final Context context;

    /**
     * BookPageDataStoreFactory constructor.
     *
     * @param context An instance of context.
     */
    @Inject
    public BookPageDataStoreFactory(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Create a database backed {@link BookPageDataStore}.
     */
    public BookPageDataStore createDatabaseDataStore() {
        // Each call builds a new store, with the database helper looked up through
        // IndependentDbHelper.getInstance every time.
        return new DatabaseBookPageDataStore(IndependentDbHelper.getInstance(context));
    }
}
