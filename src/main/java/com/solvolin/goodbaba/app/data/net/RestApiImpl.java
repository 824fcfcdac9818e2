package com.solvolin.goodbaba.app.data.net;

import android.content.Context;

import com.solvolin.goodbaba.app.data.entity.BookDetailsEntity;
import com.solvolin.goodbaba.app.data.entity.HttpEntity;
import com.solvolin.goodbaba.app.data.entity.ReadingListEntity;
import com.solvolin.goodbaba.app.data.entity.mapper.HttpEntityJsonMapper;
import com.solvolin.goodbaba.app.data.exception.NetworkConnectionException;
import com.solvolin.goodbaba.app.data.util.BookUtil;
import com.solvolin.goodbaba.app.data.util.NetworkUtils;
import com.solvolin.goodbaba.app.domain.Http;
import com.solvolin.goodbaba.app.domain.MoreBook;
import com.solvolin.goodbaba.app.domain.Tips;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;

import rx.Observable;
import rx.Subscriber;

/**
 * {@link RestApi} over HTTP. Each call runs its request when subscribed to, on the subscribing
 * thread, and fails with {@link NetworkConnectionException} when there is no network or the
 * request fails.
 */
public class RestApiImpl implements RestApi {

    private static final int TIMEOUT_SECONDS = 15;

    private final Context context;
    private final HttpEntityJsonMapper httpEntityJsonMapper;
    /**
     * Sent as request headers with every call; null sends none.
     */
    private final Map<String, Object> headerMap;

    public RestApiImpl(Context context, HttpEntityJsonMapper httpEntityJsonMapper) {
        this(context, null, httpEntityJsonMapper);
    }

    public RestApiImpl(Context context, Map<String, Object> headerMap, HttpEntityJsonMapper httpEntityJsonMapper) {
        if (context == null || httpEntityJsonMapper == null) {
            throw new IllegalArgumentException("The constructor parameters cannot be null!!!");
        }
        this.context = context.getApplicationContext();
        this.headerMap = headerMap;
        this.httpEntityJsonMapper = httpEntityJsonMapper;
    }

    @Override
    public Observable<HttpEntity<List<ReadingListEntity>>> readingListEntityList() {
        return Observable.create(new Observable.OnSubscribe<HttpEntity<List<ReadingListEntity>>>() {
            @Override
            public void call(Subscriber<? super HttpEntity<List<ReadingListEntity>>> subscriber) {
                try {
                    String json = getFromApi(API_URL_GET_READING_LIST);
                    subscriber.onNext(httpEntityJsonMapper.transformReadingListEntity(json));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(asNetworkException(e));
                }
            }
        });
    }

    /**
     * A reply with code 200 and data is also kept as the book's json file, which the offline store
     * and the list of downloaded books read.
     */
    @Override
    public Observable<HttpEntity<BookDetailsEntity>> bookDetailsEntity(final String bookId, final String publishingId) {
        return Observable.create(new Observable.OnSubscribe<HttpEntity<BookDetailsEntity>>() {
            @Override
            public void call(Subscriber<? super HttpEntity<BookDetailsEntity>> subscriber) {
                try {
                    String json = getFromApi(String.format(API_URL_GET_BOOK_DETAILS, bookId, publishingId));
                    HttpEntity<BookDetailsEntity> httpEntity = httpEntityJsonMapper.transformBookDetails(json);
                    if (httpEntity != null && httpEntity.getCode() == SUCCESS && httpEntity.getData() != null) {
                        File jsonFile = new File(BookUtil.getPictureBookSourcePath(context, publishingId, bookId, "json"),
                                bookId + ".json");
                        FileUtils.writeStringToFile(jsonFile, json, StandardCharsets.UTF_8);
                    }
                    subscriber.onNext(httpEntity);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(asNetworkException(e));
                }
            }
        });
    }

    /**
     * No endpoint serves a book's data by id alone, so this fails.
     */
    @Override
    public Observable<Integer> getBookData(String bookId) {
        return Observable.error(new UnsupportedOperationException("No endpoint for the data of book " + bookId));
    }

    @Override
    public Observable<Http<Tips>> tipsEntity() {
        return Observable.create(new Observable.OnSubscribe<Http<Tips>>() {
            @Override
            public void call(Subscriber<? super Http<Tips>> subscriber) {
                try {
                    subscriber.onNext(httpEntityJsonMapper.transformTips(getFromApi(API_URL_GET_TIP)));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(asNetworkException(e));
                }
            }
        });
    }

    @Override
    public Observable<Http<List<MoreBook>>> moreBook(final int classifyId) {
        return Observable.create(new Observable.OnSubscribe<Http<List<MoreBook>>>() {
            @Override
            public void call(Subscriber<? super Http<List<MoreBook>>> subscriber) {
                try {
                    String url = String.format(Locale.US, API_URL_GET_MORE_BOOK, classifyId);
                    subscriber.onNext(httpEntityJsonMapper.transformMoreBook(getFromApi(url)));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(asNetworkException(e));
                }
            }
        });
    }

    private Exception asNetworkException(Exception e) {
        return e instanceof NetworkConnectionException ? e : new NetworkConnectionException(e);
    }

    /**
     * GETs the url with the headers and returns the body of a successful reply.
     */
    private String getFromApi(String url) throws IOException, NetworkConnectionException {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            throw new NetworkConnectionException();
        }
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        client.setReadTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        Request.Builder builder = new Request.Builder().url(url);
        if (headerMap != null) {
            for (Map.Entry<String, Object> header : headerMap.entrySet()) {
                builder.addHeader(header.getKey(), String.valueOf(header.getValue()));
            }
        }
        Response response = client.newCall(builder.build()).execute();
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("HTTP " + response.code() + " for " + url);
        }
        return response.body().string();
    }
}
