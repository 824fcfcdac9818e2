/*
 * Contract for the book-related data sources: tips, reading list, book details and the more-books
 * list. Every method returns an rx Observable of an Http or HttpEntity wrapper. CloudDataStore and
 * DiskPictureBookDataStore both implement it.
 */
package com.solvolin.goodbaba.app.data.repository.datasource.url;

import com.solvolin.goodbaba.app.data.entity.BookDetailsEntity;
import com.solvolin.goodbaba.app.data.entity.HttpEntity;
import com.solvolin.goodbaba.app.data.entity.ReadingListEntity;
import com.solvolin.goodbaba.app.domain.Http;
import com.solvolin.goodbaba.app.domain.MoreBook;
import com.solvolin.goodbaba.app.domain.Tips;

import java.util.List;

import rx.Observable;

/**
 * Interface that represents a data store from where data is retrieved.
 */
public interface UrlDataStore {
    /**
     * The two tips show modes use the values 100 and 101, a range separate from the tips mode
     * values 1 to 5 below, so the two sets of constants cannot collide.
     */
    int TIPS_SHOW_MODE_ONCE_DAY = 100;
    int TIPS_SHOW_MODE_EVERY_TIME = 101;
    /**
     * Five tips mode constants, numbered consecutively from 1 to 5.
     */
    int TIPS_MODE_TEXTBOOK = 1;
    int TIPS_MODE_BOOKSTORE = 2;
    int TIPS_MODE_CLASSROOM = 3;
    int TIPS_MODE_EXERCISE = 4;
    int TIPS_MODE_WEB = 5;

    Observable<Http<Tips>> getTipsEntity();

    Observable<HttpEntity<List<ReadingListEntity>>> getReadingListEntity();

    Observable<HttpEntity<BookDetailsEntity>> getBookDetailsEntity(String publishingId, String subjectId);

    Observable<Http<List<MoreBook>>> getMoreBook(int section, boolean isFree, int sort);
}
