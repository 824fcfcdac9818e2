/*
 * Declares the network contract and the endpoint URLs for the story service. The constants build
 * every endpoint from one base address, and some of them are format patterns whose placeholders
 * callers fill with String.format. Two kinds of method coexist. The reading-list and book-detail
 * methods emit raw HttpEntity wrappers that the data layer later maps. The tips and more-book
 * methods already emit domain Http objects.
 */
package com.solvolin.goodbaba.app.data.net;

import com.solvolin.goodbaba.app.data.entity.BookDetailsEntity;
import com.solvolin.goodbaba.app.data.entity.HttpEntity;
import com.solvolin.goodbaba.app.data.entity.ReadingListEntity;
import com.solvolin.goodbaba.app.domain.Http;
import com.solvolin.goodbaba.app.domain.MoreBook;
import com.solvolin.goodbaba.app.domain.Tips;

import java.util.List;

import rx.Observable;

/**
 * RestApi for retrieving data from the network.
 */
public interface RestApi {
    /**
     * Every relative endpoint below is concatenated onto this value, so changing the host or
     * scheme here moves all of them at once; the trailing slash is why the paths that follow start
     * without one.
     */
    String API_BASE_URL = "http://" + "www.storyapp.example" + '/';
    /**
     * Fields in an interface are implicitly public, static and final, so the constants written
     * without public are just as visible to implementors and callers as the ones that declare it.
     */
    public static final int SUCCESS = 200;
    public static final int UNAUTHORIZED = 401;
    public static final int FORBIDDEN = 403;
    public static final int EXCEPTION_REQUEST_PARAMS = 50001;
    public static final int EXCEPTION_BUSINESS = 50002;
    public static final int PRODUCTION_PAY_NONE = 101;
    public static final int PRODUCTION_OUT_DATE = 102;
    static final String API_URL_GET_CLASSIFY = API_BASE_URL + "classify/children?classifyId=2";
    static final String API_URL_KEYWORD = API_BASE_URL + "keyword/lastKeyword";
    public static final String ONE2ONE_HTML = "http://www.storyshare.example/share/oneToOne.html";
    static final String API_URL_GET_READING_LIST = API_BASE_URL + "book/classifyList?classifyId=2";
    static final String API_URL_ADD_FAVORITE =API_BASE_URL + "user/postFavoriteBookList";
    static final String API_URL_REMOVE_FAVORITE =API_BASE_URL + "user/removeFavoriteBookList";
    static final String API_URL_FAVORITE_LIST =API_BASE_URL + "user/favoriteBookList";
    /**
     * Patterns with %s take string arguments in order, so this one needs productionId first and
     * then productionTypeId.
     */
    static final String API_URL_PAY_FREE =API_BASE_URL + "production/payFree?productionId=%s&productionTypeId=%s";
    public static final String API_URL_DOWNLOAD =API_BASE_URL + "book/bookInfo/getBookDownloadUrl?down_url=%s";
    static final String API_URL_FAVORITE_BOOK =API_BASE_URL + "user/favoriteBook?bookId=%s&publishingId=%s";
    public static final String API_URL_POINT_PAY =API_BASE_URL + "pointPay/book?productionId=%s";
    static final String API_URL_READ_STAR =API_BASE_URL + "book/readStat?bookId=%s&publishingId=%s";
    static final String API_URL_BOOK_PRODUCTION =API_BASE_URL + "book/production?bookId=%s&publishingId=%s";    //系列绘本
    public static final String API_URL_GET_BOOK_DETAILS = API_BASE_URL + "book/bookDetail?bookId=%s&publishingId=%s";
    /**
     * The %d placeholder requires an integer argument; passing a String makes String.format throw
     * an IllegalFormatConversionException.
     */
    public static final String API_URL_CLASSIFY_TAGS = API_BASE_URL + "book/classifyTags?classifyId=%d";     //标签列表
    public static final String API_URL_GET_MORE_BOOK = API_BASE_URL + "book/classifyMore?classifyId=%d";
    /**
     * The bookTypeId parameter is repeated with two values in one query, and the keyword
     * placeholder comes last so more parameters can be appended after it.
     */
    public static final String API_URL_SEARCH = API_BASE_URL + "book/search?bookTypeId=3&bookTypeId=4&keyword=%s";
    /**
     * The first %s is meant to receive an already formatted search URL; for example, formatting
     * the search pattern with "cat" and then this one with that result and "5" gives
     * ".../book/search?bookTypeId=3&bookTypeId=4&keyword=cat&classifyId=5".
     */
    public static final String API_URL_SEARCH_WITH_CLASSIFY = "%s&classifyId=%s";
    public static final String API_URL_GET_TIP = API_BASE_URL + "tips/getLast";

    /**
     * Retrieves an {@link Observable} which will emit a List of {@link ReadingListEntity}.
     *
     */
    Observable<HttpEntity<List<ReadingListEntity>>> readingListEntityList();

    /**
     * Retrieves an {@link Observable} which will emit a {@link BookDetailsEntity}.
     *
     */
    Observable<HttpEntity<BookDetailsEntity>> bookDetailsEntity(String bookId, String publishingId);

    /**
     * Unlike its neighbours, this method returns a bare Integer stream with no response wrapper
     * around it.
     */
    Observable<Integer> getBookData(String bookId);
    /**
     * @brief 获取tips
     * */
    Observable<Http<Tips>> tipsEntity();

    /**
     * @brief 获取更多书籍列表
     * */
    Observable<Http<List<MoreBook>>> moreBook(int classifyId);

}
