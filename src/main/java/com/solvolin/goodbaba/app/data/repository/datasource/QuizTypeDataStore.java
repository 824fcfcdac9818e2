/*
 * Contract for listing quiz types by source and publishing and subject ids, for one lesson or for
 * several lessons.
 */
package com.solvolin.goodbaba.app.data.repository.datasource;

import com.solvolin.goodbaba.app.data.entity.QuizTypeEntity;

import java.util.List;

import rx.Observable;

public interface QuizTypeDataStore {
    Observable<List<QuizTypeEntity>> getQuizTypeEntity(int source, String lessonId, String publishingId, String subjectId);

    Observable<List<QuizTypeEntity>> getQuizTypeEntity(int source, List<String> lessonIds, String publishingId, String subjectId);
}
