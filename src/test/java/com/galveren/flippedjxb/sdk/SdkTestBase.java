/*
 * Base for the SDK tests, run under Robolectric. setUpSdk first nulls the SDK's static singletons,
 * then grants permissions, reports a connected wifi network and creates data and save folders
 * under a JUnit temporary folder. It then starts an SdkServer on the data folder, points the JVM's
 * http proxy properties at its port and configures the SDK with the base URL, secret and save
 * folder. The helpers build the encoded names the SDK uses on disk (c32, c16) and write
 * server-side pack files. await pumps the main looper while it waits, because the SDK's answers
 * are delivered there.
 */
package com.galveren.flippedjxb.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.galveren.flippedjxb.sdk.crypto.CoreService;
import com.galveren.flippedjxb.sdk.db.FlippedjxbUser;
import com.galveren.flippedjxb.sdk.api.UserManager;
import com.galveren.flippedjxb.sdk.net.CryptoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import standin.sdkserver.SdkServer;

/**
 * Each test gets a fresh SDK (its singletons cleared), a save folder, and the SDK server stand-in
 * on loopback serving a data folder, reached through the JVM proxy settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * The same secret is given to the server and to the SDK through postAnalytics.
     */
    protected static final String SECRET = "test-secret";
    protected static final String BOOK = "1001";
    /**
     * Book ids carry an "_A" suffix, while server paths and disk folders use BOOK alone, as
     * bookDir(BOOK) and the test writes show.
     */
    protected static final String BOOK_ID = BOOK + "_A";
    protected static final String UNIT1 = "MODULE 1 - Unit 1";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    protected Application app;
    protected File data;
    protected String save;
    protected SdkServer server;

    @Before
    public void setUpSdk() throws Exception {
        // The reset comes first because static singletons outlive each test in the same JVM and
        // would still point at the previous test's temporary folders and database.
        resetSdk();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Starts online on wifi; tests call network(-1) to go offline.
        network(ConnectivityManager.TYPE_WIFI);
        data = temp.newFolder("data");
        save = temp.newFolder("save").getPath();
        server = new SdkServer(data, SECRET);
        // start returns the port the server listens on, and the proxy properties below use that
        // port.
        int port = server.start(0);
        // These JVM-wide properties send plain http requests through the local server, which is
        // how the sdk.server.test host passed below is reached.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        sdk().postAnalytics("app1", SECRET, "http://sdk.server.test/");
        sdk().initConfig(new FlippedjxbConfig(save));
        sdk().uploadUsage("device-1");
        sdk().updateUserInfo(app);
    }

    @After
    public void tearDownSdk() {
        // The properties are cleared because System properties are shared across the JVM and would
        // otherwise keep pointing later code at a stopped port.
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    protected static CoreService sdk() {
        return SDKClient.getService(CoreService.class);
    }

    protected Activity activity() {
        // Robolectric's setup() takes the Activity through create, start and resume; the dialog
        // tests need it as their context.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A user the server gave an id to earlier (as after binding a phone), with no host id. */
    protected void serverUser(String userID) {
        FlippedjxbUser user = UserManager.getUser();
        user.setUserID(userID);
        UserManager.saveUser(user);
    }

    protected void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type sets no active network at all, which the tests use as offline; any other
        // type sets a connected NetworkInfo of that type.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper until done holds (the SDK's answers arrive there). */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // There is a 20-second limit; fail throws AssertionError, which ends the loop and the
        // test.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // idle runs whatever has been posted to the main looper, and the short sleep gives
            // background threads time to post their answers.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle flushes anything posted together with the answer that made done true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String c32(String name) {
        return CryptoUtils.encode32(name);
    }

    protected static String c16(String name) {
        return CryptoUtils.encode16(name);
    }

    /** The folder a book's packs are unzipped to. */
    protected String bookDir(String book) {
        // Example: bookDir("1001") is save/c32("bookDown")/c32("1001")/. The trailing separator
        // lets callers append encoded names directly.
        return new File(save, c32("bookDown") + File.separator + c32(book)).getPath() + File.separator;
    }

    /** The on-disk path of a module file's version, inside the book folder. */
    protected static String versionFile(String module, String type) {
        // The module folder is c16 of the module name, and the file inside is c32 of
        // "data/<module>/<type>.version".
        return c16(module) + "/" + c32("data/" + module + "/" + type + ".version");
    }

    /** A module pack on the server, holding its version file and one page. */
    protected void modulePack(String book, String module, String type, int version) throws IOException {
        // The server path is book/module/type/. The files inside use the same layout the pack
        // takes once unpacked, so versionFile also finds the file in bookDir after a download.
        String pack = book + "/" + module + "/" + type + "/";
        write(new File(data, pack + versionFile(module, type)), String.valueOf(version));
        write(new File(data, pack + c16(module) + "/" + c32("data/" + module + "/" + type + "/page1.xml")), "<page/>");
    }

    protected static void write(File file, String text) throws IOException {
        // mkdirs creates the nested encoded folders; its result is ignored because existing
        // folders are fine.
        file.getParentFile().mkdirs();
        // An existing file is overwritten.
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    /** Clears the SDK's singletons, which hold the previous test's files and settings otherwise. */
    public static void resetSdk() throws Exception {
        clear("com.galveren.flippedjxb.sdk.api.SdkSettings", "instance");
        clear("com.galveren.flippedjxb.sdk.Config.DBManager", "daoConfig");
        clear("com.galveren.flippedjxb.sdk.api.UserManager", "user", "dbUtils");
        clear("com.galveren.flippedjxb.sdk.service.DownloadService", "downloadManager");
        clear("com.galveren.flippedjxb.sdk.api.DownloadManager", "instance");
        clear("com.galveren.flippedjxb.sdk.api.DownloadDeleter", "instance");
        clear("com.galveren.flippedjxb.sdk.service.SystemService", "instance");
        clear("com.galveren.flippedjxb.sdk.FlippedJxbRecord", "db");
        clear("com.galveren.flippedjxb.sdk.FlippedJxbRecordReWrite", "db");
    }

    /**
     * Each name must be a field declared on that class itself. A wrong class or field name throws,
     * which fails the test setup. Passing null as the target works only for static fields.
     */
    protected static void clear(String className, String... fields) throws Exception {
        Class<?> type = Class.forName(className);
        for (String name : fields) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
