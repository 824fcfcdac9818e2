/*
 * Serves book details, quiz words, quiz dialogs, review streams and cover-image saving for the
 * bookshelf. Every call first gets a database-backed store from the injected factory. For book
 * details and dialogs, the entity stream is then converted to domain objects through one shared
 * mapper. The word, wrong-note and random-review calls return the store's streams without mapping,
 * and saveCoverImage passes straight through to the store.
 */
package com.solvolin.goodbaba.app.data.repository;

import com.solvolin.goodbaba.app.data.entity.BookDetailsEntity;
import com.solvolin.goodbaba.app.data.entity.BookshelfEntity;
import com.solvolin.goodbaba.app.data.entity.DialogQuizDataEntity;
import com.solvolin.goodbaba.app.data.entity.mapper.BookshelfEntityDataMapper;
import com.solvolin.goodbaba.app.data.repository.datasource.BookshelfDataStore;
import com.solvolin.goodbaba.app.data.repository.datasource.BookshelfDataStoreFactory;
import com.solvolin.goodbaba.app.domain.BookDetails;
import com.solvolin.goodbaba.app.domain.Bookshelf;
import com.solvolin.goodbaba.app.domain.DialogQuizData;
import com.solvolin.goodbaba.app.domain.Word;
import com.solvolin.goodbaba.app.domain.repository.BookshelfRepository;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Func1;

/**
 * {@link BookshelfRepository} for retrieving bookshelf data.
 */
@Singleton
public class BookshelfDataRepository implements BookshelfRepository {

    /**
     * The factory is asked for a store again on every call, so the repository keeps no store of
     * its own between calls.
     */
    private final BookshelfDataStoreFactory bookshelfDataStoreFactory;
    /**
     * One mapper instance serves all three converter functions below, and the overload of
     * transform each function calls is chosen by the static type of its argument.
     */
    private final BookshelfEntityDataMapper bookshelfEntityDataMapper;
    /**
     * Field initializers run before the constructor body, but this anonymous class reads the
     * mapper field only when call runs. By the time a stream emits, the constructor has already
     * assigned the mapper.
     */
    private final Func1<BookshelfEntity, Bookshelf> bookshelfEntityMapper = new Func1<BookshelfEntity, Bookshelf>() {
        @Override
        public Bookshelf call(BookshelfEntity bookshelfEntity) {
            return bookshelfEntityDataMapper.transform(bookshelfEntity);
        }
    };
    /**
     * Both the plain and the with-score detail methods share this converter, so they produce
     * BookDetails the same way whichever store query produced the entity.
     */
    private final Func1<BookDetailsEntity, BookDetails> bookDetailsEntityMappter = new Func1<BookDetailsEntity, BookDetails>() {
        @Override
        public BookDetails call(BookDetailsEntity bookDetailsEntity) {
            return bookshelfEntityDataMapper.transform(bookDetailsEntity);
        }
    };
    private static final String TAG = BookshelfDataRepository.class.getSimpleName();

    /**
     * Both the single-lesson and the multi-lesson dialog queries use this converter.
     */
    private final Func1<DialogQuizDataEntity, DialogQuizData> quizDialogsEntityMapper = new Func1<DialogQuizDataEntity, DialogQuizData>() {
        @Override
        public DialogQuizData call(DialogQuizDataEntity quizDialogEntity) {
            return bookshelfEntityDataMapper.transform(quizDialogEntity);
        }
    };

    /**
     * Constructs a {@link BookshelfRepository}.
     *
     * @param dataStoreFactory A factory to construct different data source implementations.
     * @param bookshelfEntityDataMapper {@link BookshelfEntityDataMapper}.
     */
    @Inject
    public BookshelfDataRepository(BookshelfDataStoreFactory dataStoreFactory,
            BookshelfEntityDataMapper bookshelfEntityDataMapper) {
        this.bookshelfDataStoreFactory = dataStoreFactory;
        this.bookshelfEntityDataMapper = bookshelfEntityDataMapper;
    }

    @Override
    public Observable<BookDetails> getBookDetails(String bookId, String publishingId, String subjectId) {
        final BookshelfDataStore bookshelfDataStore = this.bookshelfDataStoreFactory.createDatabaseDataStore();
        // The store does the query and map converts each emitted entity lazily, on subscription,
        // using the shared detail converter.
        return bookshelfDataStore.getBookDetailsEntity(bookId, publishingId,subjectId).map(this.bookDetailsEntityMappter);
    }

    @Override
    public Observable<BookDetails> getBookDetailsWithScore(String bookId, String publishingId, String subjectId) {
        final BookshelfDataStore bookshelfDataStore = this.bookshelfDataStoreFactory.createDatabaseDataStore();
        // This differs from getBookDetails only in the store method it calls; the mapping
        // afterwards is the same.
        return bookshelfDataStore.getBookDetailsWithScoreEntity(bookId, publishingId,subjectId).map(this.bookDetailsEntityMappter);
    }

    @Override
    public Observable<List<Word>> getQuizWords(String bookLessonId,String bookId, String publishingId, String subjectId) {
        final BookshelfDataStore bookshelfDataStore = this.bookshelfDataStoreFactory.createDatabaseDataStore();
        // No mapping step is applied here, because the store already emits lists of domain Word
        // objects.
        return bookshelfDataStore.getQuizWordsEntity(bookLessonId,bookId, publishingId,subjectId);
    }

    @Override
    public Observable<List<Word>> getQuizWords(List<String> bookLessonIds,String bookId, String publishingId, String subjectId) {
        final BookshelfDataStore bookshelfDataStore = this.bookshelfDataStoreFactory.createDatabaseDataStore();
        // This overload takes a list of lesson ids and passes it through to the store's list
        // overload, which makes the query span several lessons.
        return bookshelfDataStore.getQuizWordsEntity(bookLessonIds,bookId, publishingId,subjectId);
    }

    @Override
    public Observable<DialogQuizData> getQuizDialogs(String bookLessonId,String bookId, String publishingId, String subjectId) {
        final BookshelfDataStore bookshelfDataStore = this.bookshelfDataStoreFactory.createDatabaseDataStore();
        // Each emitted dialog entity is turned into DialogQuizData by the shared dialog converter.
        return bookshelfDataStore.getQuizDialogsEntity(bookLessonId,bookId,publishingId,subjectId).map(this.quizDialogsEntityMapper);
    }

    @Override
    public Observable<DialogQuizData> getQuizDialogs(List<String> bookLessonIds,String bookId, String publishingId, String subjectId) {
        final BookshelfDataStore bookshelfDataStore = this.bookshelfDataStoreFactory.createDatabaseDataStore();
        // This is the multi-lesson variant; it uses the same converter as the single-lesson call
        // above.
        return bookshelfDataStore.getQuizDialogsEntity(bookLessonIds,bookId,publishingId,subjectId).map(this.quizDialogsEntityMapper);
    }



    @Override
    public void saveCoverImage(String bookID, String publishingId, byte[] bitmapArray) {
        final BookshelfDataStore bookshelfDataStore = this.bookshelfDataStoreFactory.createDatabaseDataStore();
        // The save runs synchronously on the caller's thread through the store and gives no result
        // or stream back, so any failure surfaces only as an exception from the store.
        bookshelfDataStore.saveCoverImage(bookID, publishingId, bitmapArray);
    }

    @Override
    public Observable getWrongNoteQuiz(String bookId, String publishingId, String subjectId) {
        final BookshelfDataStore bookshelfDataStore = this.bookshelfDataStoreFactory.createDatabaseDataStore();
        // The returned Observable is untyped and is not mapped, so subscribers receive whatever
        // item type the store emits and must cast it themselves.
        return bookshelfDataStore.getWrongNoteQuizEntity(bookId, publishingId, subjectId);
    }

    @Override
    public Observable getRandomReview(String bookId, String publishingId, String subjectId) {
        final BookshelfDataStore bookshelfDataStore = this.bookshelfDataStoreFactory.createDatabaseDataStore();
        // Like the wrong-note call, this one passes the store's untyped stream through unchanged.
        return bookshelfDataStore.getRandomReviewEntity(bookId, publishingId, subjectId);
    }


}
