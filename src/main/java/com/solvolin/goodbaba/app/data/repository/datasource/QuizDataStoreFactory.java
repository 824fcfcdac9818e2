/*
 * Singleton factory that builds database quiz stores on top of the IndependentDbHelper instance
 * for the stored context.
 */
package com.solvolin.goodbaba.app.data.repository.datasource;

import android.content.Context;
import android.support.annotation.NonNull;

import com.solvolin.goodbaba.app.data.databases.IndependentDbHelper;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class QuizDataStoreFactory {
    private final Context context;

    @Inject
    public QuizDataStoreFactory(@NonNull Context context) {
        // Stores the application context, so this long-lived singleton does not hold onto the
        // caller's context.
        this.context = context.getApplicationContext();
    }

    public QuizDataStore createDatabaseDataStore() {
        // Every call returns a new DatabaseQuizDataStore.
        return new DatabaseQuizDataStore(IndependentDbHelper.getInstance(this.context));
    }
}
