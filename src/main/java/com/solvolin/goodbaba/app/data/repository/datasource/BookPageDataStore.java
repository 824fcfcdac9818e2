/*
 * Contract for fetching one page of a book as an rx Observable, optionally with its MP3 audio.
 */
package com.solvolin.goodbaba.app.data.repository.datasource;

import com.solvolin.goodbaba.app.domain.BookPage;

import rx.Observable;

public interface BookPageDataStore {
    Observable<BookPage> getBookPageEntity(String bookId, String publishingId, String subjectId, int pageNo, boolean getMP3);
}
