/*
 * Each API call goes through get(), which returns an Observable that does nothing until
 * subscribed. On subscription it fetches the URL through getFromApi, parses the body with that
 * call's Parser, emits the result once and completes. Any exception is delivered through onError
 * as NetworkConnectionException, whether it comes from the network check, the HTTP status, I/O or
 * parsing. bookDetailsEntity also saves the raw JSON of a successful reply to the book's json
 * folder. The header map given at construction is sent with every request.
 */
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

    /**
     * Used as both the connect and the read timeout of every client made in getFromApi.
     */
    private static final int TIMEOUT_SECONDS = 15;

    private final Context context;
    private final HttpEntityJsonMapper httpEntityJsonMapper;
    /**
     * Sent as request headers with every call; null sends none.
     */
    private final Map<String, Object> headerMap;

    public RestApiImpl(Context context, HttpEntityJsonMapper httpEntityJsonMapper) {
        // With no header map, requests go out without extra headers.
        this(context, null, httpEntityJsonMapper);
    }

    public RestApiImpl(Context context, Map<String, Object> headerMap, HttpEntityJsonMapper httpEntityJsonMapper) {
        if (context == null || httpEntityJsonMapper == null) {
            throw new IllegalArgumentException("The constructor parameters cannot be null!!!");
        }
        // Keeps the application context rather than the one passed in, so a short-lived caller
        // context is not held by this object.
        this.context = context.getApplicationContext();
        this.headerMap = headerMap;
        this.httpEntityJsonMapper = httpEntityJsonMapper;
    }

    @Override
    public Observable<HttpEntity<List<ReadingListEntity>>> readingListEntityList() {
        return get(API_URL_GET_READING_LIST, new Parser<HttpEntity<List<ReadingListEntity>>>() {
            @Override
            public HttpEntity<List<ReadingListEntity>> parse(String json) {
                return httpEntityJsonMapper.transformReadingListEntity(json);
            }
        });
    }

    /**
     * A reply with code 200 and data is also kept as the book's json file, which the offline store
     * and the list of downloaded books read.
     */
    @Override
    public Observable<HttpEntity<BookDetailsEntity>> bookDetailsEntity(final String bookId, final String publishingId) {
        return get(String.format(API_URL_GET_BOOK_DETAILS, bookId, publishingId), new Parser<HttpEntity<BookDetailsEntity>>() {
            @Override
            public HttpEntity<BookDetailsEntity> parse(String json) throws IOException {
                HttpEntity<BookDetailsEntity> httpEntity = httpEntityJsonMapper.transformBookDetails(json);
                // The file is only written when a reply parsed, carries SUCCESS and has data. A
                // failed reply leaves any earlier file as it was.
                if (httpEntity != null && httpEntity.getCode() == SUCCESS && httpEntity.getData() != null) {
                    // For publishingId "p1" and bookId "b7" the path is
                    // files/pictureBook/p1/b7/json/b7.json. FileUtils creates missing folders. If
                    // the write throws, the subscriber gets onError instead of the parsed reply.
                    File jsonFile = new File(BookUtil.getPictureBookSourcePath(context, publishingId, bookId, "json"),
                            bookId + ".json");
                    FileUtils.writeStringToFile(jsonFile, json, StandardCharsets.UTF_8);
                }
                return httpEntity;
            }
        });
    }

    /**
     * No endpoint serves a book's data by id alone, so this fails.
     */
    @Override
    public Observable<Integer> getBookData(String bookId) {
        // The error is delivered to the subscriber; nothing is thrown when this method is called.
        return Observable.error(new UnsupportedOperationException("No endpoint for the data of book " + bookId));
    }

    @Override
    public Observable<Http<Tips>> tipsEntity() {
        return get(API_URL_GET_TIP, new Parser<Http<Tips>>() {
            @Override
            public Http<Tips> parse(String json) {
                return httpEntityJsonMapper.transformTips(json);
            }
        });
    }

    @Override
    public Observable<Http<List<MoreBook>>> moreBook(final int classifyId) {
        // Locale.US keeps the id in ASCII digits whatever the device language.
        return get(String.format(Locale.US, API_URL_GET_MORE_BOOK, classifyId), new Parser<Http<List<MoreBook>>>() {
            @Override
            public Http<List<MoreBook>> parse(String json) {
                return httpEntityJsonMapper.transformMoreBook(json);
            }
        });
    }

    private interface Parser<T> {
        /**
         * The parser may throw any exception; get() reports it as a network failure.
         */
        T parse(String json) throws Exception;
    }

    /**
     * Runs the GET when subscribed to and hands on the parsed reply.
     */
    private <T> Observable<T> get(final String url, final Parser<T> parser) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    // Fetching, parsing and emitting all run synchronously on the subscribing
                    // thread. A parser that returns null emits null.
                    subscriber.onNext(parser.parse(getFromApi(context, url, headerMap)));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(asNetworkException(e));
                }
            }
        });
    }

    private Exception asNetworkException(Exception e) {
        // An existing NetworkConnectionException is passed on as it is, so "no network" is not
        // wrapped a second time.
        return e instanceof NetworkConnectionException ? e : new NetworkConnectionException(e);
    }

    /**
     * GETs the url with the headers (none for null) and returns the body of a successful reply.
     */
    public static String getFromApi(Context context, String url, Map<String, Object> headerMap)
            throws IOException, NetworkConnectionException {
        // Checked first, so no client is built and no request is tried while offline.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            throw new NetworkConnectionException();
        }
        // A fresh client per call means timeouts and connections are not shared between requests.
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        client.setReadTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        Request.Builder builder = new Request.Builder().url(url);
        if (headerMap != null) {
            for (Map.Entry<String, Object> header : headerMap.entrySet()) {
                // String.valueOf sends a null header value as the text "null".
                builder.addHeader(header.getKey(), String.valueOf(header.getValue()));
            }
        }
        Response response = client.newCall(builder.build()).execute();
        if (!response.isSuccessful()) {
            // The body of a failed reply is closed before throwing. A 404, for example, gives
            // "HTTP 404 for " followed by the url.
            response.body().close();
            throw new IOException("HTTP " + response.code() + " for " + url);
        }
        // string() reads the whole body into memory and closes it.
        return response.body().string();
    }
}
