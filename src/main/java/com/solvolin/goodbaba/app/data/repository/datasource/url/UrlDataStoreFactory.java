/*
 * Chooses between an online and an offline UrlDataStore for a book. create tries the network
 * first. With no network, it checks whether the book's JSON and all of its image and MP3 files are
 * on disk; if they are, it returns a DiskPictureBookDataStore primed with the parsed details. In
 * every other case it returns a CloudDataStore. The download check and create share the
 * httpBookDetailsEntity field, so the check must run before the disk store receives that field.
 */
package com.solvolin.goodbaba.app.data.repository.datasource.url;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.solvolin.goodbaba.app.data.entity.BookDetailsEntity;
import com.solvolin.goodbaba.app.data.entity.HttpEntity;
import com.solvolin.goodbaba.app.data.entity.mapper.HttpEntityJsonMapper;
import com.solvolin.goodbaba.app.data.net.RestApi;
import com.solvolin.goodbaba.app.data.net.RestApiImpl;
import com.solvolin.goodbaba.app.data.util.BookUtil;
import com.solvolin.goodbaba.app.data.util.NetworkUtils;
import com.solvolin.goodbaba.app.domain.BookPage;
import com.solvolin.goodbaba.app.domain.Lesson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Factory that creates different implementations of {@link UrlDataStore}.
 */
@Singleton
public class UrlDataStoreFactory {
    private final Context context;
    private static final String TAG = UrlDataStoreFactory.class.getSimpleName();
    /**
     * Shared state between checkBookIsDownLoad, which writes it, and create, which passes it to
     * the disk store. In this singleton each offline check overwrites it. It can keep a parsed
     * entity even when the download check fails.
     */
    private HttpEntity<BookDetailsEntity> httpBookDetailsEntity;

    /**
     * UrlDataStoreFactory constructor.
     *
     * @param context An instance of context.
     */
    @Inject
    public UrlDataStoreFactory(@NonNull Context context) {
        // Keeps the application context, because this @Singleton outlives any activity context
        // passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * Create {@link UrlDataStore} for a book, using local files when offline and the book is downloaded.
     */
    public UrlDataStore create(String bookId, String publishingId) {
        UrlDataStore urlDataStore;

        // With a network available, the cloud store is always used, even for a downloaded book.
        // The download check, and so the file reading, runs only when offline.
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            //是否有网络
            urlDataStore = this.createCloudDataStore();
        } else if (this.checkBookIsDownLoad(bookId, publishingId)) {
            //书籍是否下载完全
            urlDataStore = new DiskPictureBookDataStore(context);
            ((DiskPictureBookDataStore) urlDataStore).setHttpBookDetailsEntity(this.httpBookDetailsEntity);
        } else {
            // Offline, with an incomplete download, the result is still a cloud store; its
            // requests will depend on the network state at the time they run.
            urlDataStore = this.createCloudDataStore();
        }

        return urlDataStore;
    }

    /**
     * Returns true only when the JSON file exists, reads as non-empty, parses with code 200 and
     * non-null data, and BookUtil confirms the collected image and MP3 URLs are downloaded. For
     * example, bookId "b1" is read from the JSON source path followed by the separator and
     * "b1.json".
     */
    private boolean checkBookIsDownLoad(String bookId, String publishingId) {
        boolean isFile = false;
        String soucePath = BookUtil.getPictureBookSourcePath(context, publishingId, bookId, "json");
        String jsonSourPath = soucePath + File.separator + bookId + ".json";
        File file = new File(jsonSourPath);
        if (file.exists()) {
            try {
                String jsonStr = BookUtil.readFile(jsonSourPath);
                if (!TextUtils.isEmpty(jsonStr)) {
                    //不为空
                    HttpEntityJsonMapper httpEntityJsonMapper = new HttpEntityJsonMapper();
                    // The field is assigned before the code and data checks, so a parsed entity is
                    // kept even when the later checks make the result false.
                    this.httpBookDetailsEntity = httpEntityJsonMapper.transformBookDetails(jsonStr);
                    // Only a response code of 200 counts as usable; any other code leaves isFile
                    // false.
                    if (this.httpBookDetailsEntity != null && this.httpBookDetailsEntity.getCode() == 200) {

                        BookDetailsEntity bookDetailsEntity = this.httpBookDetailsEntity.getData();
                        if (bookDetailsEntity != null) {
                            //获取所有图片url
                            List<String> allImageUrl = new ArrayList<>();
                            List<BookPage> pagesEntityList;
                            // A null or empty page list adds no image URLs; pages with empty
                            // imageUrl are skipped.
                            if (bookDetailsEntity.getPagesList() != null && !bookDetailsEntity.getPagesList().isEmpty()) {
                                pagesEntityList = bookDetailsEntity.getPagesList();
                                for (BookPage pagesEntity : pagesEntityList) {
                                    if (!TextUtils.isEmpty(pagesEntity.imageUrl)) {
                                        allImageUrl.add(pagesEntity.imageUrl);
                                    }
                                }
                            }
                            List<String> allMp3Url = new ArrayList<>();
                            //获取所有mp3地址
                            List<Lesson> lessonEntityList;
                            // The lesson audio URLs are gathered the same way; lessons with an
                            // empty audioUrl are skipped.
                            if (bookDetailsEntity.getLessonList() != null && !bookDetailsEntity.getLessonList().isEmpty()) {
                                lessonEntityList = bookDetailsEntity.getLessonList();
                                for (Lesson lessonEntity : lessonEntityList) {
                                    if (!TextUtils.isEmpty(lessonEntity.audioUrl)) {
                                        allMp3Url.add(lessonEntity.audioUrl);
                                    }
                                }
                            }

                            // The final verdict comes from BookUtil, which checks the collected
                            // URL lists against the files in the book's directory.
                            isFile = BookUtil.checkBookIsDownLoad(context, publishingId, bookId, allImageUrl, allMp3Url);
                        }
                    }
                }
            } catch (IOException e) {
                // A read failure yields false, which sends create to the cloud store. The field is
                // left as it was before this call.
                e.printStackTrace();
                isFile = false;
            }
        }
        return isFile;
    }

    /**
     * Creates a {@link UrlDataStore}.
     * 在线
     */
    public UrlDataStore createCloudDataStore() {
        // Each call builds a new mapper and a new RestApiImpl; nothing is cached between calls.
        final HttpEntityJsonMapper httpEntityJsonMapper = new HttpEntityJsonMapper();
        final RestApi restApi = new RestApiImpl(this.context, httpEntityJsonMapper);
        return new CloudDataStore(restApi);
    }

    /**
     * Creates a {@link UrlDataStore} that sends the given header values.
     */
    public UrlDataStore createCloudDataStore(Map<String, Object> header) {
        final HttpEntityJsonMapper httpEntityJsonMapper = new HttpEntityJsonMapper();
        // Same as the no-argument version, except that the header map goes to RestApiImpl for the
        // requests it sends.
        final RestApi restApi = new RestApiImpl(this.context, header, httpEntityJsonMapper);
        return new CloudDataStore(restApi);
    }
}
