/*
 * Serves the pages of a book by delegating to a data store that the injected factory creates. The
 * repository adds no mapping or caching of its own. Each call asks the factory for the
 * database-backed store and passes all of its arguments through unchanged.
 */
package com.solvolin.goodbaba.app.data.repository;

import com.solvolin.goodbaba.app.data.repository.datasource.BookPageDataStore;
import com.solvolin.goodbaba.app.data.repository.datasource.BookPageDataStoreFactory;
import com.solvolin.goodbaba.app.domain.BookPage;
import com.solvolin.goodbaba.app.domain.repository.BookPageRepository;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

/**
 * {@link BookPageRepository} for retrieving bookPage data.
 */
@Singleton
public class BookPageDataRepository implements BookPageRepository {

    /**
     * The factory is the repository's only state; it is fixed at construction, so every request
     * uses the same factory.
     */
    private final BookPageDataStoreFactory bookPageDataStoreFactory;

    /**
     * Constructs a {@link BookPageRepository}.
     *
     * @param dataStoreFactory A factory to construct different data source implementations.
     */
    @Inject
    public BookPageDataRepository(BookPageDataStoreFactory dataStoreFactory) {
        this.bookPageDataStoreFactory = dataStoreFactory;
    }

    @Override
    public Observable<BookPage> getBookPage(String bookId, String publishingId,String subjectId, int pageNo, boolean getMP3) {
        // A store is requested from the factory on every call instead of being kept in a field, so
        // whatever store the factory returns at that moment is the one used.
        final BookPageDataStore bookPageDataStore = this.bookPageDataStoreFactory.createDatabaseDataStore();
        // The BookPage stream from the store is returned as it is, so errors and emissions reach
        // the subscriber unchanged.
        return bookPageDataStore.getBookPageEntity(bookId, publishingId,subjectId,pageNo,getMP3);
    }


}
