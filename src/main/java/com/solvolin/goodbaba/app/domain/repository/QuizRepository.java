/*
 * Both overloads take the same question type, quiz type code, publishing and subject filters and
 * differ only in taking one lesson id or a list of them.
 */
package com.solvolin.goodbaba.app.domain.repository;

import com.solvolin.goodbaba.app.domain.Question;

import java.util.List;

import rx.Observable;

/**
 * Quiz questions of one lesson or of several.
 */
public interface QuizRepository {
    Observable<List<Question>> getQuestions(String bookLessonId, int questionTypeId, int quizTypeCode, String publishingId, String subjectId);

    Observable<List<Question>> getQuestions(List<String> bookLessonIds, int questionTypeId, int quizTypeCode, String publishingId, String subjectId);
}
