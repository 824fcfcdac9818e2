package com.solvolin.goodbaba.app.data.databases;

import com.solvolin.goodbaba.app.data.entity.BookDetailsEntity;
import com.solvolin.goodbaba.app.data.entity.BookEntity;
import com.solvolin.goodbaba.app.data.entity.DialogQuizDataEntity;
import com.solvolin.goodbaba.app.data.entity.QuestionEntity;
import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.domain.Word;

import java.util.List;

import org.json.JSONArray;

import rx.Observable;

/**
 * Methods returning Observable deliver their result through an rx subscription. The others return
 * their value directly to the caller.
 */
public interface BooksDBApi {
    /**
     * Get the count of books.
     */
    int getBookListCount();

    /**
     * Emits the quiz questions selected by publishing id, lesson, category, lesson name and page
     * name.
     */
    Observable<List<QuestionEntity>> getQuizQuestions(String publishingId, int lessonID, int category, String lessonName, String pageName);

    /**
     * Find the book with the given book id.
     */
    BookEntity findOneBookByBookId(String bookId);

    /**
     * Get the quiz words of a module.
     */
    Observable<List<Word>> getQuizWords(String publishingId, String subjectId, String moduleId);

    /**
     * Get book details with the given book id.
     */
    Observable<BookDetailsEntity> getBookDetails(String bookId);

    List<Sentence> getSentenceList(String lessonName, int category);

    void updateBookList(JSONArray bookslist);

    /**
     * Takes the cover image as raw bytes together with the url it belongs to.
     */
    void saveCoverImage(String bookId, String url, byte[] array);


    Observable<DialogQuizDataEntity> getQuizDialogs(String publishingId, String subjectId, String moduleId);
}
