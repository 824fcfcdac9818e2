/*
 * Fetches tips, the reading list, book details and more-book lists from stores that the injected
 * factory creates. The reading-list and book-detail streams carry HttpEntity wrappers, which the
 * injected URL mapper turns into domain Http objects. The tips and more-book streams pass through
 * unmapped. Header values stored by setHeaderInfo are shared mutable state, and only getMoreBook
 * reads them; setHeaderInfo must therefore run before getMoreBook for those headers to be used.
 */
package com.solvolin.goodbaba.app.data.repository;

import com.solvolin.goodbaba.app.data.entity.BookDetailsEntity;
import com.solvolin.goodbaba.app.data.entity.HttpEntity;
import com.solvolin.goodbaba.app.data.entity.ReadingListEntity;
import com.solvolin.goodbaba.app.data.entity.mapper.UrlEntityDataMapper;
import com.solvolin.goodbaba.app.data.repository.datasource.url.UrlDataStore;
import com.solvolin.goodbaba.app.data.repository.datasource.url.UrlDataStoreFactory;
import com.solvolin.goodbaba.app.domain.BookDetails;
import com.solvolin.goodbaba.app.domain.Http;
import com.solvolin.goodbaba.app.domain.MoreBook;
import com.solvolin.goodbaba.app.domain.ReadingList;
import com.solvolin.goodbaba.app.domain.Tips;
import com.solvolin.goodbaba.app.domain.repository.UrlRepository;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Func1;

/**
 * {@link UrlRepository} for retrieving URL data.
 */
@Singleton
public class UrlDataRepository implements UrlRepository {

    private final UrlDataStoreFactory urlDataStoreFactory;
    private final UrlEntityDataMapper urlEntityDataMapper;
    /**
     * The mapper converts the whole response wrapper, list included, in one call rather than
     * element by element.
     */
    private final Func1<HttpEntity<List<ReadingListEntity>>, Http<List<ReadingList>>> readingListEntityMappter = new Func1<HttpEntity<List<ReadingListEntity>>, Http<List<ReadingList>>>() {
        @Override
        public Http<List<ReadingList>> call(HttpEntity<List<ReadingListEntity>> readingListEntityList) {
            return urlEntityDataMapper.transformReadingListCollection(readingListEntityList);
        }
    };
    /**
     * The book-detail converter reads the URL mapper field only when an item is emitted, so the
     * mapper is always assigned by the constructor before it is used.
     */
    private final Func1<HttpEntity<BookDetailsEntity>, Http<BookDetails>> bookDetailsEntityMappter = new Func1<HttpEntity<BookDetailsEntity>, Http<BookDetails>>() {
        @Override
        public Http<BookDetails> call(HttpEntity<BookDetailsEntity> bookDetailsEntity) {
            return urlEntityDataMapper.transformBookDetails(bookDetailsEntity);
        }
    };
    private static final String TAG = UrlDataRepository.class.getSimpleName();
    /**
     * This field is null until setHeaderInfo is called, and a later call replaces the previous map
     * entirely.
     */
    private Map<String, Object> headerInfoMap;


    /**
     * Constructs a {@link UrlRepository}.
     *
     * @param dataStoreFactory A factory to construct different data source implementations.
     */
    @Inject
    public UrlDataRepository(UrlDataStoreFactory dataStoreFactory, UrlEntityDataMapper urlEntityDataMapper) {
        this.urlDataStoreFactory = dataStoreFactory;
        this.urlEntityDataMapper = urlEntityDataMapper;
    }

    @Override
    public void setHeaderInfo(Map<String, Object> headerInfoMap) {
        // The caller's map is stored by reference, so changes the caller makes to it afterwards
        // show up in later getMoreBook calls.
        this.headerInfoMap = headerInfoMap;
    }

    @Override
    public Observable<Http<Tips>> getTips() {
        final UrlDataStore urlDataStore = this.urlDataStoreFactory.createCloudDataStore();
        // The cloud store already emits domain Http of Tips, so no mapping step follows.
        return urlDataStore.getTipsEntity();
    }


    @Override
    public Observable<Http<List<ReadingList>>> getReadingList() {
        final UrlDataStore urlDataStore = this.urlDataStoreFactory.createCloudDataStore();
        return urlDataStore.getReadingListEntity().map(this.readingListEntityMappter);
    }

    @Override
    public Observable<Http<BookDetails>> getBookDetail(String bookId, String publishingId) {
        // Book detail is the one query where the factory receives the book and publishing ids, so
        // it can pick a store based on them instead of always using the cloud store.
        final UrlDataStore urlDataStore = this.urlDataStoreFactory.create(bookId, publishingId);
        return urlDataStore.getBookDetailsEntity(bookId, publishingId).map(this.bookDetailsEntityMappter);
    }

    @Override
    public Observable<Http<List<MoreBook>>> getMoreBook(int classifyId, boolean isFree, int tagId) {
        final UrlDataStore urlDataStore;
        // If headers have been set, the store is built with them; if not, it falls back to the
        // plain cloud store, so calling getMoreBook before setHeaderInfo still works, just without
        // the headers.
        if(headerInfoMap != null){
            urlDataStore = this.urlDataStoreFactory.createCloudDataStore(headerInfoMap);
        }else {
            urlDataStore = this.urlDataStoreFactory.createCloudDataStore();
        }
        // The isFree flag and tagId go only to the store; the store's stream is returned unmapped.
        return urlDataStore.getMoreBook(classifyId, isFree, tagId);
    }

}
