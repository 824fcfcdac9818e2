package com.solvolin.goodbaba.app.domain.repository;

import com.solvolin.goodbaba.app.domain.BookPage;

import rx.Observable;

/**
 * Source of single pages of a textbook.
 */
public interface BookPageRepository {
    Observable<BookPage> getBookPage(String bookId, String publishingId, String subjectId, int pageNo, boolean getMP3);
}
