/*
 * Contract for book-level reads and one write: book details with or without scores, quiz words and
 * quiz dialogs, the wrong-note quiz and a random review. All reads return rx Observables; the last
 * two are raw, untyped Observables. saveCoverImage is the only synchronous, void method and stores
 * a cover bitmap as bytes. The quiz-word and quiz-dialog methods come in pairs: one takes a single
 * id string and the other takes a list of id strings, with the remaining three ids the same.
 */
package com.solvolin.goodbaba.app.data.repository.datasource;

import com.solvolin.goodbaba.app.data.entity.BookDetailsEntity;
import com.solvolin.goodbaba.app.data.entity.DialogQuizDataEntity;
import com.solvolin.goodbaba.app.domain.Word;

import java.util.List;

import rx.Observable;

public interface BookshelfDataStore {
    Observable<BookDetailsEntity> getBookDetailsEntity(String bookId, String classId, String publishingId);
    Observable<BookDetailsEntity> getBookDetailsWithScoreEntity(String bookId, String classId, String publishingId);
    Observable<List<Word>> getQuizWordsEntity(String bookId, String classId, String publishingId, String lessonId);
    Observable<List<Word>> getQuizWordsEntity(List<String> bookId, String classId, String publishingId, String lessonId);
    Observable<DialogQuizDataEntity> getQuizDialogsEntity(String bookId, String classId, String publishingId, String lessonId);
    Observable<DialogQuizDataEntity> getQuizDialogsEntity(List<String> bookId, String classId, String publishingId, String lessonId);
    void saveCoverImage(String bookId, String classId, byte[] bitmapArray);
    Observable getWrongNoteQuizEntity(String bookId, String classId, String publishingId);
    Observable getRandomReviewEntity(String bookId, String classId, String publishingId);
}
