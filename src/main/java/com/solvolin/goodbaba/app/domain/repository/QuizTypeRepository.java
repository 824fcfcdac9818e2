package com.solvolin.goodbaba.app.domain.repository;

import com.solvolin.goodbaba.app.domain.QuizType;

import java.util.List;

import rx.Observable;

/**
 * Quiz types with their scores, for one lesson or for several.
 */
public interface QuizTypeRepository {
    Observable<List<QuizType>> getQuizTypeList(int quizSourceId, String bookLessonId, String publishingId, String subjectId);

    Observable<List<QuizType>> getQuizTypeList(int quizSourceId, List<String> bookLessonIds, String publishingId, String subjectId);
}
