package com.solvolin.goodbaba.app.domain.repository;

import com.solvolin.goodbaba.app.domain.BookDetails;
import com.solvolin.goodbaba.app.domain.DialogQuizData;
import com.solvolin.goodbaba.app.domain.Word;

import java.util.List;

import rx.Observable;

/**
 * Book details, quiz material and review data of the textbooks on the shelf. The list overloads
 * take several lesson ids where the others take one. getWrongNoteQuiz and getRandomReview emit a
 * map of lists keyed by name.
 */
public interface BookshelfRepository {
    Observable<BookDetails> getBookDetails(String bookId, String publishingId, String subjectId);

    Observable<BookDetails> getBookDetailsWithScore(String bookId, String publishingId, String subjectId);

    Observable<List<Word>> getQuizWords(String bookLessonId, String bookId, String publishingId, String subjectId);

    Observable<List<Word>> getQuizWords(List<String> bookLessonIds, String bookId, String publishingId, String subjectId);

    Observable<DialogQuizData> getQuizDialogs(String bookLessonId, String bookId, String publishingId, String subjectId);

    Observable<DialogQuizData> getQuizDialogs(List<String> bookLessonIds, String bookId, String publishingId, String subjectId);

    void saveCoverImage(String bookID, String publishingId, byte[] bitmapArray);

    Observable getWrongNoteQuiz(String bookId, String publishingId, String subjectId);

    Observable getRandomReview(String bookId, String publishingId, String subjectId);
}
