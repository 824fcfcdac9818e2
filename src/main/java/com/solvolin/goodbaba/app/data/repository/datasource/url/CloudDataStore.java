/*
 * Online UrlDataStore that forwards each request to a RestApi and returns that API's Observable
 * unchanged. UrlDataStoreFactory builds it together with a new RestApiImpl.
 */
package com.solvolin.goodbaba.app.data.repository.datasource.url;

import com.solvolin.goodbaba.app.data.entity.BookDetailsEntity;
import com.solvolin.goodbaba.app.data.entity.HttpEntity;
import com.solvolin.goodbaba.app.data.entity.ReadingListEntity;
import com.solvolin.goodbaba.app.data.net.RestApi;
import com.solvolin.goodbaba.app.domain.Http;
import com.solvolin.goodbaba.app.domain.MoreBook;
import com.solvolin.goodbaba.app.domain.Tips;

import java.util.List;

import rx.Observable;

public class CloudDataStore implements UrlDataStore{
    private final RestApi restApi;

    /**
     * Package-private, so instances are built by UrlDataStoreFactory.createCloudDataStore inside
     * this package.
     */
    CloudDataStore(RestApi restApi) {
        this.restApi = restApi;
    }

    @Override
    public Observable<Http<Tips>> getTipsEntity() {
        return this.restApi.tipsEntity();
    }

    @Override
    public Observable<HttpEntity<List<ReadingListEntity>>> getReadingListEntity() {
        return this.restApi.readingListEntityList();
    }

    @Override
    public Observable<HttpEntity<BookDetailsEntity>> getBookDetailsEntity(String publishingId, String subjectId) {
        return this.restApi.bookDetailsEntity(publishingId, subjectId);
    }

    @Override
    public Observable<Http<List<MoreBook>>> getMoreBook(int section, boolean isFree, int sort) {
        // Only section is forwarded; isFree and sort do not reach restApi.moreBook.
        return this.restApi.moreBook(section);
    }
}
