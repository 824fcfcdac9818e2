package com.solvolin.goodbaba.app.presentation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.avos.avoscloud.AVUser;
import com.galveren.flippedjxb.sdk.FlippedjxbConfig;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.crypto.CoreService;
import com.galveren.ienglish.Listener.IUser;
import com.galveren.ienglish.entrance.Flippedjxb;
import com.iflytek.cloud.SpeechUtility;
import com.liulishuo.filedownloader.FileDownloader;
import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;
import com.solvolin.goodbaba.app.data.exception.NetworkConnectionException;
import com.solvolin.goodbaba.app.data.net.RestApi;
import com.solvolin.goodbaba.app.data.net.RestApiImpl;
import com.solvolin.goodbaba.app.presentation.internal.di.components.ApplicationComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.DaggerApplicationComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.ApplicationModule;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.log.L;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The application: sets up the app context and preferences (C), the dependency
 * graph, the textbook SDK, the file downloader and the speech evaluator, and keeps the local list
 * of textbooks and of the user's purchases in step with the server.
 */
public class GoodFatherApplication extends Application {

    private static final String TAG = GoodFatherApplication.class.getSimpleName();

    /** All textbooks, as the local t_book table holds them. */
    static final String URL_BOOK_LIST = RestApi.API_BASE_URL + "book/bookList";
    /** The books a user bought and until when (pastDate, null for no limit). */
    static final String URL_USER_BOOK_LIST = RestApi.API_BASE_URL + "user/bookList?username=%s";
    /** No speech service id is part of the app. */
    private static final String SPEECH_PARAMS = "appid=";

    private ApplicationComponent applicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        C.init(this);
        this.initializeInjector();
        FileDownloader.setup(this);
        SpeechUtility.createUtility(this, SPEECH_PARAMS);
        this.initializeTextbookSdk();
    }

    private void initializeInjector() {
        this.applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
    }

    /**
     * The SDK keeps its downloads and database under the app's files folder, and knows the
     * signed-in user as the screens tell it at login. Its server and this app's id on it are
     * settings (string resources); the app holds no key to sign its requests with. The device is
     * known by its Android id.
     */
    private void initializeTextbookSdk() {
        CoreService sdk = SDKClient.getService(CoreService.class);
        sdk.postAnalytics(getString(R.string.textbook_sdk_app_id), null, getString(R.string.textbook_sdk_gateway));
        sdk.uploadUsage(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        sdk.initConfig(new FlippedjxbConfig(getFilesDir().getAbsolutePath()));
        sdk.updateUserInfo(this);
        AVUser user = AVUser.getCurrentUser();
        if (user != null) {
            Flippedjxb.getService(IUser.class).loginByPhoneAndUserID(user.getUsername(), user.getUsername());
        }
    }

    public ApplicationComponent getApplicationComponent() {
        return this.applicationComponent;
    }

    /**
     * Called on the first start of a new version of the app: the textbook list and the user's
     * purchases are fetched again at once, not at the next daily check.
     */
    public static void checkUpdateAppVersion(Activity activity) {
        GoodFatherApplication application = (GoodFatherApplication) activity.getApplication();
        application.checkUpdateBookList(activity, new Observer<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                L.e(TAG, "book list not updated: " + e);
            }

            @Override
            public void onNext(Boolean needReload) {
            }
        });
        application.checkBookValidity();
    }

    /**
     * Fetches the textbook list from the server into the local database. The observer hears, on
     * the main thread, true when the list was rewritten (so the shelf should reload) and then
     * completion, or the error: {@link NetworkConnectionException} without a network or when the
     * server cannot be reached or answers with another code than 200.
     */
    public void checkUpdateBookList(Activity activity, Observer<Boolean> observer) {
        final Context context = activity.getApplicationContext();
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    JSONArray books = fetchData(context, URL_BOOK_LIST);
                    if (books.length() > 0) {
                        BooksDBOpenHelper.getInstance(context).updateBookList(books);
                    }
                    subscriber.onNext(books.length() > 0);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Fetches the signed-in user's purchases and how long each is valid into the local database,
     * where the screens check a book's validity. Without a signed-in user nothing is done.
     */
    public void checkBookValidity() {
        final AVUser user = AVUser.getCurrentUser();
        if (user == null) {
            return;
        }
        final Context context = getApplicationContext();
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    String url = String.format(URL_USER_BOOK_LIST, URLEncoder.encode(user.getUsername(), "UTF-8"));
                    BooksDBOpenHelper.getInstance(context).updateUserBookList(fetchData(context, url), user.getUsername());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(TAG, "purchases not updated: " + e);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                    }
                });
    }

    /**
     * GETs url and returns the "data" array of a reply whose "code" is 200.
     */
    static JSONArray fetchData(Context context, String url) throws Exception {
        String body;
        try {
            body = RestApiImpl.getFromApi(context, url, null);
        } catch (IOException e) {
            throw new NetworkConnectionException(e);
        }
        JSONObject json = new JSONObject(body);
        if (json.optInt("code") != RestApi.SUCCESS) {
            throw new NetworkConnectionException(new IOException("code " + json.optInt("code") + " from " + url));
        }
        JSONArray data = json.optJSONArray("data");
        return data != null ? data : new JSONArray();
    }
}
