package com.solvolin.goodbaba.app.presentation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.galveren.flippedjxb.sdk.SdkTestBase;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.solvolin.goodbaba.app.data.databases.BookFixture;
import com.solvolin.goodbaba.app.presentation.view.activity.MainActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.QuizCenterActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.QuizRangeActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.TextbookActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.UserCenterActivity;
import com.solvolin.goodbaba.app.presentation.view.service.MediaPlayerService;
import com.solvolin.goodbaba.app.presentation.view.service.PapaMediaService;
import com.solvolin.goodbaba.app.presentation.view.service.RecordMediaService;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.appserver.AppServer;
import standin.sdkserver.SdkServer;

/**
 * The app as a user starts it: GoodFatherApplication (Robolectric makes it from the manifest),
 * the app server and the textbook SDK's server stand-ins on loopback, each serving its own temp
 * data folder, and the media services bound as the screens bind them. The JVM's proxy settings
 * send the app's own URLs to the app server; the SDK's API paths (api/v1/...) go to the SDK
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    protected GoodFatherApplication app;
    /** The app server's data folder (README, "App server"). */
    protected File appData;
    /** The SDK server's data folder (README, "Textbook SDK and its server stand-in"). */
    protected File sdkData;
    protected AppServer appServer;
    protected SdkServer sdkServer;

    private ProxySelector systemProxies;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private ServiceController<? extends Service> downloader;

    @Before
    public void setUpApp() throws Exception {
        app = (GoodFatherApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        resetSingletons();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The singletons above outlive one test's application: the application's SDK set-up
        // runs again on the fresh ones (and with the device's id, which Robolectric leaves unset).
        Method sdkSetUp = GoodFatherApplication.class.getDeclaredMethod("initializeTextbookSdk");
        sdkSetUp.setAccessible(true);
        sdkSetUp.invoke(app);

        appData = temp.newFolder("appserver");
        sdkData = temp.newFolder("sdkserver");
        appServer = AppServer.start(appData, 0);
        sdkServer = new SdkServer(sdkData, null);
        final int sdkPort = sdkServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(appServer.port()));
        systemProxies = ProxySelector.getDefault();
        final ProxySelector appProxies = systemProxies;
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (uri.getPath() != null && uri.getPath().startsWith("/api/v1/") && "http".equals(uri.getScheme())) {
                    return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", sdkPort)));
                }
                return appProxies.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
                appProxies.connectFailed(uri, sa, e);
            }
        });

        // A player called in a wrong state answers with an error, as a device's does (the host's
        // default goes on silently and then fails in its own answer to a seek).
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
        bind(PapaMediaService.class);
        bind(RecordMediaService.class);
        bind(MediaPlayerService.class);
    }

    @After
    public void tearDownApp() throws Exception {
        if (downloader != null) {
            unbindDownloader();
        }
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        ProxySelector.setDefault(systemProxies);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        appServer.stop();
        sdkServer.stop();
        AVUser.logOut();
        resetSingletons();
    }

    /** bindService for the service's own intent hands the screens the real service's binder. */
    private void bind(Class<? extends Service> type) {
        ServiceController<? extends Service> service = Robolectric.buildService(type).create();
        services.put(type.getName(), service);
        Intent intent = new Intent(app, type);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.get().onBind(intent));
    }

    /**
     * The file downloader's service, bound for its own intent as the app binds it; tearDownApp
     * unbinds it (unbindDownloader) before the media services go.
     */
    protected void bindDownloader() {
        Class<? extends Service> type = FileDownloadService.SeparateProcessService.class;
        downloader = Robolectric.buildService(type).create();
        Intent intent = new Intent(app, type);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), downloader.get().onBind(intent));
        // In one process the service's handler took the downloader's news receiver from the app.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    protected void unbindDownloader() {
        FileDownloader.getImpl().unBindService();
        downloader.destroy();
        downloader = null;
    }

    /**
     * Hands the bound media services the start requests (startService) the screens made; next()
     * does it for the screen it starts.
     */
    protected void startServices() {
        Intent start;
        while ((start = shadowOf(app).getNextStartedService()) != null) {
            ServiceController<? extends Service> service = services.get(start.getComponent().getClassName());
            // Robolectric lists a bind's intent (no extras) among the starts too.
            if (service != null && start.getExtras() != null) {
                service.withIntent(start).startCommand(0, 1);
            }
        }
    }

    /** The databases' and the SDK's singletons, which hold the previous test's files otherwise. */
    private static void resetSingletons() throws Exception {
        BookFixture.resetHelpers();
        SdkTestBase.resetSdk();
    }

    // ---- the servers' data folders ----

    /** Writes text to folder/path; in a .json file ' stands for ". Returns the file. */
    protected static File put(File folder, String path, String text) throws IOException {
        File file = new File(folder, path);
        FileUtils.writeStringToFile(file, path.endsWith(".json") ? text.replace('\'', '"') : text, StandardCharsets.UTF_8);
        return file;
    }

    /** Appends a JSON object (' for ") to the array in appData/file, e.g. add("books.json", "{...}"). */
    protected void add(String file, String object) throws Exception {
        File f = new File(appData, file);
        JSONArray array = f.exists() ? new JSONArray(FileUtils.readFileToString(f, StandardCharsets.UTF_8)) : new JSONArray();
        array.put(new JSONObject(object.replace('\'', '"')));
        FileUtils.writeStringToFile(f, array.toString(), StandardCharsets.UTF_8);
    }

    /**
     * A free picture book on the app server, in class 5 ("Animals", a child of the root class 2):
     * cover, two pages with their texts, one lesson with its audio.
     */
    protected void pictureBook(String bookId, String name) throws Exception {
        if (!new File(appData, "classes.json").exists()) {
            add("classes.json", "{'id':2,'name':'Books','parentId':0}");
            add("classes.json", "{'id':5,'name':'Animals','parentId':2,'sort':1}");
        }
        add("books.json", "{'bookId':'" + bookId + "','publishingId':'SP','name':'" + name + "','description':'About "
                + name + "','bookTypeId':3,'classifyId':5,'isFree':true,'date':'2020-01-01','readCount':1,"
                + "'pages':[{'displayEn':'Page one.','displayCn':'第一页','lessonId':'" + bookId + "01'},"
                + "{'displayEn':'Page two.','displayCn':'第二页','lessonId':'" + bookId + "01'}],"
                + "'lessons':[{'lessonId':'" + bookId + "01','lessonName':'" + name + "','beginPage':1}]}");
        put(appData, "books/" + bookId + "/cover.png", "cover");
        put(appData, "books/" + bookId + "/pages/1.jpg", "page one");
        put(appData, "books/" + bookId + "/pages/2.jpg", "page two");
        put(appData, "books/" + bookId + "/audio/" + bookId + "01.mp3", "audio");
    }

    /**
     * BookFixture's textbook "03" (PEP, EN, "English 3A", pages 1-6) in the app server's catalogue with its
     * trial package: the per-book database (its test lesson 0303 quizzes unit 0301's words),
     * page images of pages 2, 4 and 6, the units' audio and unit 0301's word audio.
     */
    protected void textbook() throws Exception {
        File db = BookFixture.makeBook(app);
        SQLiteDatabase book = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        book.execSQL("INSERT INTO t_word SELECT '0303', lessonID, seqno, enword, enwordTime, cnword, cnwordTime, pron, lessonName,"
                + " pinyin, pinyinyindiao, bihuashu, bushou, ciyu FROM t_word WHERE moduleID = '0301'");
        book.close();
        FileUtils.moveFile(db, new File(appData, "textbooks/03/book.db"));
        FileUtils.deleteDirectory(new File(app.getFilesDir(), BookFixture.BOOK));
        for (String file : new String[]{"pageImage/03002.jpg", "pageImage/03004.jpg", "pageImage/03006.jpg",
                "unitMP3/0301.mp3", "unitMP3/0302.mp3", "wordMP3/0301w.mp3"}) {
            put(appData, "textbooks/03/" + file, file);
        }
        add("textbooks.json", "{'id':'03','book_name':'English 3A','publishing_id':'PEP','publishing_name':'PEP',"
                + "'subject_id':'EN','grade':'3A','book_type_id':1,'sort':1,'freeLessons':2,'last_lesson':3,'last_page':6}");
    }

    /** textbook(), with its trial package also on the device where the download unpacks it (files/03/PEP03/). */
    protected void downloadedTextbook() throws Exception {
        textbook();
        File book = new File(app.getFilesDir(), "03/PEP03");
        FileUtils.copyDirectory(new File(appData, "textbooks/03"), book);
        FileUtils.moveFile(new File(book, "book.db"), new File(book, "db/PEP03.db"));
    }

    /** Signs the phone number up or in by SMS code through the LeanCloud stand-in (the code is read from its log). */
    protected static AVUser signIn(String phone) {
        AVOSCloud.requestSMSCodeInBackground(phone, new RequestMobileCodeCallback() {
            @Override
            public void done(AVException e) {
            }
        });
        AVUser.signUpOrLoginByMobilePhoneInBackground(phone, smsCode(phone), new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser user, AVException e) {
            }
        });
        assertNotNull("not signed in", AVUser.getCurrentUser());
        return AVUser.getCurrentUser();
    }

    /** The code the stand-in last sent to the phone. */
    protected static String smsCode(String phone) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AVOSCloud");
        String msg = logs.get(logs.size() - 1).msg;
        assertTrue(msg, msg.contains(phone));
        return msg.substring(msg.lastIndexOf(' ') + 1);
    }

    // ---- screens ----

    /** MainActivity as the launcher starts it: created, started, resumed and shown. */
    protected MainActivity startApp() {
        return launchApp().get();
    }

    /** The controller of MainActivity as the launcher starts it, for a later configuration change. */
    protected ActivityController<MainActivity> launchApp() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)).setup().visible();
    }

    /** The screen the activity started last, built from its Intent and shown; its service starts are delivered. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T screen = Robolectric.buildActivity(type, intent).setup().visible().get();
            startServices();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user centre, opened by the home page's avatar. */
    protected UserCenterActivity openUserCentre(MainActivity main) {
        click(main, R.id.iv_user);
        return next(main);
    }

    /** The textbook shelf, opened by the home page's tile, once it shows the title. */
    protected TextbookActivity openTextbookShelf(String title) {
        return openTextbookShelf(shelf -> findText(shelf, title) != null);
    }

    /** The textbook shelf, opened by the home page's tile, once shown holds for it. */
    protected TextbookActivity openTextbookShelf(Predicate<TextbookActivity> shown) {
        MainActivity main = startApp();
        click(main, R.id.iv_textbook);
        TextbookActivity shelf = next(main);
        waitFor(() -> shown.test(shelf), 20);
        return shelf;
    }

    /**
     * The quiz centre of all the test units of the shelf's (first) book, from its quiz button and
     * the range.
     */
    protected QuizCenterActivity quizCentre(TextbookActivity shelf) {
        tap(shelf.findViewById(R.id.iv_test));
        QuizRangeActivity range = next(shelf);
        waitFor(() -> findText(range, "Test 1") != null, 20);
        click(range, range.getString(R.string.all_selected));
        click(range, "开始测试");
        QuizCenterActivity centre = next(range);
        waitFor(() -> findText(centre, "英译中") != null, 20);
        return centre;
    }

    /** Runs the main looper (and waits for background threads) until done holds. */
    protected static void waitFor(BooleanSupplier done, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out after " + seconds + " s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Like waitFor, letting the main looper's clock run too (the downloader posts its news delayed). */
    protected static void waitRunning(BooleanSupplier done, int seconds) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        }, seconds);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(Activity activity, int id) {
        V view = (V) activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceName(id), view);
        return view;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** The shown view whose text contains text, or null. */
    protected static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** The shown view under root (e.g. a popup's content) whose text contains text, or null. */
    protected static TextView findText(View root, String text) {
        for (TextView view : textViews(root, new ArrayList<TextView>())) {
            if (view.getText().toString().contains(text)) {
                return view;
            }
        }
        return null;
    }

    /** The texts the screen shows, top to bottom as laid out in the views. */
    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The non-empty texts shown under root (e.g. a dialog's window), in the views' order. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : textViews(root, new ArrayList<TextView>())) {
            if (view.getText().length() > 0) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    protected static List<TextView> textViews(View view, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Touches the middle of the view through its window, as a finger does (list rows and their
     * marked children hear taps only so), and runs what the tap posted. The clock first moves on
     * past a double tap's timeout, so two taps are two single taps.
     */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 1));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now + (action == MotionEvent.ACTION_UP ? 50 : 0), action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /** Taps the view, or its nearest clickable parent as a finger would, and runs what the tap posted. */
    protected static void click(View view) {
        assertNotNull("no such view shown", view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    protected static void click(Activity activity, int id) {
        click(view(activity, id));
    }

    /** Taps the shown view whose text contains text. */
    protected static void click(Activity activity, String text) {
        click(findText(activity, text));
    }
}
