/*
 * Contract for the store's server calls: each query returns an Observable of the Http envelope, so
 * the caller receives the reply's code together with its data, while setHeaderInfo returns nothing
 * and only hands over named header values.
 */
package com.solvolin.goodbaba.app.domain.repository;

import com.solvolin.goodbaba.app.domain.BookDetails;
import com.solvolin.goodbaba.app.domain.Http;
import com.solvolin.goodbaba.app.domain.MoreBook;
import com.solvolin.goodbaba.app.domain.ReadingList;
import com.solvolin.goodbaba.app.domain.Tips;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Data of the picture-book store that comes from the server.
 */
public interface UrlRepository {
    void setHeaderInfo(Map<String, Object> headerInfoMap);

    Observable<Http<Tips>> getTips();

    Observable<Http<List<ReadingList>>> getReadingList();

    Observable<Http<BookDetails>> getBookDetail(String bookId, String publishingId);

    Observable<Http<List<MoreBook>>> getMoreBook(int classifyId, boolean isFree, int tagId);
}
