/*
 * Database-backed page store that forwards each page request straight to IndependentDbHelper and
 * returns its Observable unchanged.
 */
package com.solvolin.goodbaba.app.data.repository.datasource;

import com.solvolin.goodbaba.app.data.databases.IndependentDbHelper;
import com.solvolin.goodbaba.app.domain.BookPage;

import rx.Observable;

public class DatabaseBookPageDataStore implements BookPageDataStore {

    /**
     * Given at construction; BookPageDataStoreFactory supplies the shared instance from
     * IndependentDbHelper.getInstance.
     */
    private final IndependentDbHelper independentDbHelper;

    public DatabaseBookPageDataStore(IndependentDbHelper independentDbHelper) {
        this.independentDbHelper = independentDbHelper;
    }

    @Override
    public Observable<BookPage> getBookPageEntity(String bookId, String publishingId, String classId, int pageNo, boolean getMP3) {
        // The four values and the MP3 flag are passed in the order this method receives them.
        return this.independentDbHelper.getBookPage(bookId, publishingId, classId,pageNo, getMP3);
    }
}
