/*
 * Contract for loading quiz questions filtered by type and source, for a single lesson id or for a
 * list of lesson ids.
 */
package com.solvolin.goodbaba.app.data.repository.datasource;

import com.solvolin.goodbaba.app.data.entity.QuestionEntity;

import java.util.List;

import rx.Observable;

public interface QuizDataStore {
    Observable<List<QuestionEntity>> getQuizQuestionsEntity(String lessonId, int type, int source,
                                                            String publishingId, String subjectId);

    Observable<List<QuestionEntity>> getQuizQuestionsEntity(List<String> lessonIds, int type, int source,
                                                            String publishingId, String subjectId);

}
