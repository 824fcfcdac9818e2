package com.solvolin.goodbaba.app.data.repository.datasource;

import android.content.Context;
import android.support.annotation.NonNull;

import com.solvolin.goodbaba.app.data.databases.ScoreDBOpenHelper;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Factory that creates {@link QuizTypeDataStore} implementations.
 */
@Singleton
public class QuizTypeDataStoreFactory {

    private final Context context;

    @Inject
    public QuizTypeDataStoreFactory(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Create a database backed {@link QuizTypeDataStore}, reading the score database.
     */
    public QuizTypeDataStore createDatabaseDataStore() {
        return new DatabaseQuizTypeDataStore(ScoreDBOpenHelper.getInstance(this.context));
    }
}
