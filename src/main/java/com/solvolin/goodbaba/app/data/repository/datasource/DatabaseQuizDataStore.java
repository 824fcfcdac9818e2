/*
 * Quiz-question store backed by IndependentDbHelper. Both overloads forward the lesson selection,
 * question type, source and two ids, and return the helper's Observable list of QuestionEntity
 * unchanged.
 */
package com.solvolin.goodbaba.app.data.repository.datasource;

import com.solvolin.goodbaba.app.data.databases.IndependentDbHelper;
import com.solvolin.goodbaba.app.data.entity.QuestionEntity;

import java.util.List;

import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class DatabaseQuizDataStore implements QuizDataStore {
    private final IndependentDbHelper independentDbHelper;

    public DatabaseQuizDataStore(IndependentDbHelper independentDbHelper) {
        this.independentDbHelper = independentDbHelper;
    }

    @Override
    public Observable<List<QuestionEntity>> getQuizQuestionsEntity(String lessonId, int type, int source,
                                                                   String publishingId, String subjectId) {
        // A single lesson id selects questions from one lesson.
        return this.independentDbHelper.getQuizQuestions(lessonId, type, source, publishingId, subjectId);
    }

    @Override
    public Observable<List<QuestionEntity>> getQuizQuestionsEntity(List<String> lessonIds, int type, int source,
                                                                   String publishingId, String subjectId) {
        // A list of lesson ids yields the questions for all of them in one emitted list.
        return this.independentDbHelper.getQuizQuestions(lessonIds, type, source, publishingId, subjectId);
    }
}
