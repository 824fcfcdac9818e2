/*
 * Database implementation of BookshelfDataStore. It holds only a BooksDBOpenHelper. For every read
 * it uses that helper's mContext to fetch the IndependentDbHelper instance and returns that
 * helper's Observable without transforming it. Cover images are the exception: they are written
 * through BooksDBOpenHelper itself. No state changes after construction, so concurrent calls share
 * nothing beyond the two helpers.
 */
package com.solvolin.goodbaba.app.data.repository.datasource;

import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;
import com.solvolin.goodbaba.app.data.databases.IndependentDbHelper;
import com.solvolin.goodbaba.app.data.entity.BookDetailsEntity;
import com.solvolin.goodbaba.app.data.entity.DialogQuizDataEntity;
import com.solvolin.goodbaba.app.domain.Word;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

/**
 * {@link BookshelfDataStore} implementation based on database data store.
 */
@Singleton
public class DatabaseBookshelfDataStore implements BookshelfDataStore {
    private static final String TAG = DatabaseBookshelfDataStore.class.getSimpleName();
    /**
     * Used in two ways: its mContext is passed to IndependentDbHelper.getInstance on every read,
     * and it performs saveCoverImage directly.
     */
    private final BooksDBOpenHelper booksDBOpenHelper;

    /**
     * Construct a {@link BookshelfDataStore} based database data store.
     *
     * @param booksDBOpenHelper {@link BooksDBOpenHelper} giving access to the books database.
     */
    @Inject
    public DatabaseBookshelfDataStore(BooksDBOpenHelper booksDBOpenHelper) {
        this.booksDBOpenHelper = booksDBOpenHelper;
    }

    @Override
    public Observable<BookDetailsEntity> getBookDetailsEntity(String bookId, String classId, String publishingId) {
        // The instance is looked up on each call rather than cached in a field, so every read goes
        // through IndependentDbHelper.getInstance with the same context.
        return IndependentDbHelper.getInstance(booksDBOpenHelper.mContext).getBookDetails(bookId, classId, publishingId);
    }

    @Override
    public Observable<BookDetailsEntity> getBookDetailsWithScoreEntity(String bookId, String classId, String publishingId) {
        return IndependentDbHelper.getInstance(booksDBOpenHelper.mContext).getBookDetailsWithScore(bookId, classId, publishingId);
    }


    /**
     * The arguments are forwarded to getQuizWords positionally, in exactly the order this method
     * receives them.
     */
    @Override
    public Observable<List<Word>> getQuizWordsEntity(String lessonID, String bookId, String classId, String publishingId) {
        return IndependentDbHelper.getInstance(booksDBOpenHelper.mContext).getQuizWords(lessonID,bookId,classId,publishingId);
    }

    /**
     * List variant: the whole list is handed to IndependentDbHelper, which returns words for all
     * listed ids in a single Observable.
     */
    @Override
    public Observable<List<Word>> getQuizWordsEntity(List<String> lessonList, String bookId, String classId, String publishingId) {
        return IndependentDbHelper.getInstance(booksDBOpenHelper.mContext).getQuizWords(lessonList, bookId, classId, publishingId);
    }

    @Override
    public Observable<DialogQuizDataEntity> getQuizDialogsEntity(String lessonID, String bookId, String classId, String publishingId) {
        return IndependentDbHelper.getInstance(booksDBOpenHelper.mContext).getQuizDialogs(lessonID, bookId, classId, publishingId);
    }
    /**
     * List overload of the dialog query; like the word variant, the arguments go through
     * positionally and the Observable is returned as is.
     */
    @Override
    public Observable<DialogQuizDataEntity> getQuizDialogsEntity(List<String> lessonList, String bookId, String classId, String publishingId) {
        return IndependentDbHelper.getInstance(booksDBOpenHelper.mContext).getQuizDialogs(lessonList, bookId, classId, publishingId);
    }

    /**
     * This is the only method that writes, and the only one that calls booksDBOpenHelper rather
     * than IndependentDbHelper; it runs synchronously on the caller's thread.
     */
    @Override
    public void saveCoverImage(String bookId, String classId, byte[] bitmapArray) {
        this.booksDBOpenHelper.saveCoverImage(bookId, classId, bitmapArray);
    }

    /**
     * Returns a raw Observable, so callers must cast the emitted items themselves; the three ids
     * are forwarded positionally.
     */
    @Override
    public Observable getWrongNoteQuizEntity(String publishingId, String classId, String subjectId) {
        return IndependentDbHelper.getInstance(booksDBOpenHelper.mContext).getWrongNoteQuiz(publishingId, classId, subjectId);
    }

    @Override
    public Observable getRandomReviewEntity(String publishingId, String classId, String subjectId) {
        return IndependentDbHelper.getInstance(booksDBOpenHelper.mContext).getRandomReview(publishingId, classId, subjectId);
    }

}
