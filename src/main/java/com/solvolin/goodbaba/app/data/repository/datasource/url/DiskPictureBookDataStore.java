/*
 * Offline UrlDataStore that serves book details from an HttpEntity handed in beforehand.
 * UrlDataStoreFactory parses that entity from the downloaded book's JSON file and injects it
 * through the setter. The other three methods return null instead of an Observable.
 */
package com.solvolin.goodbaba.app.data.repository.datasource.url;

import android.content.Context;

import com.solvolin.goodbaba.app.data.entity.BookDetailsEntity;
import com.solvolin.goodbaba.app.data.entity.HttpEntity;
import com.solvolin.goodbaba.app.data.entity.ReadingListEntity;
import com.solvolin.goodbaba.app.domain.Http;
import com.solvolin.goodbaba.app.domain.MoreBook;
import com.solvolin.goodbaba.app.domain.Tips;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class DiskPictureBookDataStore implements UrlDataStore {
    private Context context;
    /**
     * Injected through the setter after construction, not through the constructor.
     */
    private HttpEntity<BookDetailsEntity> httpBookDetailsEntity;

    public void setHttpBookDetailsEntity(HttpEntity<BookDetailsEntity> httpBookDetailsEntity) {
        this.httpBookDetailsEntity = httpBookDetailsEntity;
    }

    public DiskPictureBookDataStore( Context context) {
        this.context = context;
    }

    @Override
    public Observable<Http<Tips>> getTipsEntity() {
        // Returns null, so a caller must check the result before subscribing or chaining operators
        // on it.
        return null;
    }

    @Deprecated
    @Override
    public Observable<HttpEntity<List<ReadingListEntity>>> getReadingListEntity() {
        return null;
    }

    @Override
    public Observable<HttpEntity<BookDetailsEntity>> getBookDetailsEntity(String publishingId, String subjectId) {
        // The field is read when a subscriber arrives, not when this method is called. Both
        // arguments are ignored, so the same entity is emitted whatever ids are passed.
        return Observable.create(new Observable.OnSubscribe<HttpEntity<BookDetailsEntity>>() {
            @Override
            public void call(Subscriber<? super HttpEntity<BookDetailsEntity>> subscriber) {
                // If the entity is present, it is emitted once and the stream completes. If it is
                // null, the subscriber gets onError with a plain Exception instead.
                if (httpBookDetailsEntity != null){
                    subscriber.onNext(httpBookDetailsEntity);
                    subscriber.onCompleted();
                }else {
                    subscriber.onError(new Exception("从本地取出的书本详细json异常"));
                }
            }
        });
    }

    @Override
    public Observable<Http<List<MoreBook>>> getMoreBook(int section, boolean isFree, int sort) {
        return null;
    }
}
