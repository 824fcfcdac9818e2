/*
 * Quiz-type store that reads from ScoreDBOpenHelper rather than IndependentDbHelper, forwarding
 * the source, a lesson id or a list of lesson ids, and the two ids.
 */
package com.solvolin.goodbaba.app.data.repository.datasource;

import com.solvolin.goodbaba.app.data.databases.ScoreDBOpenHelper;
import com.solvolin.goodbaba.app.data.entity.QuizTypeEntity;

import java.util.List;

import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class DatabaseQuizTypeDataStore implements QuizTypeDataStore {

    /**
     * The only dependency; both overloads delegate to its getQuizTypes and return its Observable
     * list unchanged.
     */
    private final ScoreDBOpenHelper scoreDBOpenHelper;

    public DatabaseQuizTypeDataStore(ScoreDBOpenHelper scoreDBOpenHelper) {
        this.scoreDBOpenHelper = scoreDBOpenHelper;
    }

    @Override
    public Observable<List<QuizTypeEntity>> getQuizTypeEntity(int source, String lessonId, String publishingId, String subjectId) {
        return this.scoreDBOpenHelper.getQuizTypes(source, lessonId, publishingId, subjectId);
    }

    @Override
    public Observable<List<QuizTypeEntity>> getQuizTypeEntity(int source, List<String> lessonIds, String publishingId, String subjectId) {
        // The list overload returns the quiz types for every listed lesson as one emitted list.
        return this.scoreDBOpenHelper.getQuizTypes(source, lessonIds, publishingId, subjectId);
    }

}
