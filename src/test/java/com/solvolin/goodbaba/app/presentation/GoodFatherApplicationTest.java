/*
 * Tests the application object: its startup wiring, its refresh of the textbook list, and its
 * storing of the signed-in user's purchases. Each test runs against a local HTTP server that
 * replies with canned JSON. That server is reached by pointing the JVM's HTTP proxy properties at
 * it, so the app's own URLs are left unchanged. The setUp and tearDown methods start and stop that
 * server and reset the book database helpers, so no test sees another's rows. The network results
 * arrive asynchronously, so each test polls with short sleeps.
 */
package com.solvolin.goodbaba.app.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.avos.avoscloud.AVUser;
import com.solvolin.goodbaba.app.data.databases.BookFixture;
import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;
import com.solvolin.goodbaba.app.data.entity.BookEntity;
import com.solvolin.goodbaba.app.data.exception.NetworkConnectionException;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observer;

/**
 * The application at start, and its updates of the textbook list and of the user's purchases
 * from the app's server (a local server behind the JVM's proxy setting).
 */
@RunWith(RobolectricTestRunner.class)
public class GoodFatherApplicationTest {

    /**
     * One book in the server's JSON form; the tests look it up again by its id B7 and check its
     * name.
     */
    private static final String BOOK = "{\"id\":\"B7\",\"book_name\":\"English 3A\",\"download_try_url\":\"t\","
            + "\"download_completed_url\":\"c\",\"cover_image_url\":\"i\",\"last_lesson\":6,\"last_page\":60,"
            + "\"publishing_id\":\"PEP\",\"publishing_name\":\"PEP\",\"publishing_alias\":\"P\",\"subject_id\":\"EN\","
            + "\"grade\":\"3\",\"description\":null,\"book_type_id\":1,\"sort\":1,\"freeLessons\":2}";

    /**
     * Maps a request path, or a path plus query, to the body to send; it is concurrent because the
     * server thread reads it while the test thread writes it.
     */
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private HttpServer server;
    private GoodFatherApplication application;

    @Before
    public void setUp() throws Exception {
        // Clears database helpers left by an earlier test, so lookups start from an empty store.
        BookFixture.resetHelpers();
        application = (GoodFatherApplication) RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port on the loopback address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The path-and-query key is tried first so a reply can target one user; a request with
            // no query builds a key ending in "?null", which matches nothing and falls through to
            // the path-only key.
            String reply = replies.get(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            if (reply == null) {
                reply = replies.get(exchange.getRequestURI().getPath());
            }
            // Unknown paths still get HTTP 200, with the failure carried as a 404 code in the JSON
            // body.
            byte[] body = (reply == null ? "{\"code\":404}" : reply).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The app's own server address stays in its URLs; the proxy setting brings them here.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() throws Exception {
        // The proxy properties are cleared so later code isn't routed to a stopped port, and the
        // user is logged out so a sign-in doesn't carry over.
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        AVUser.logOut();
        BookFixture.resetHelpers();
    }

    @Test
    public void startsWithContextAndGraph() {
        // C.get() must return the running application instance.
        assertSame(application, C.get());
        assertNotNull(application.getApplicationComponent());
        // Both names of the preferences share one store, as the quiz screens need.
        com.solvolin.goodbaba.app.base.C.setPreference("com.solvolin.PREF_PLAY_REPEAT_TIMES", 3);
        assertEquals(3, (int) C.getPreference("com.solvolin.PREF_PLAY_REPEAT_TIMES", 0));
    }

    @Test
    public void updatesTheBookListOrReportsTheFailure() throws Exception {
        // A bare activity, created without running its lifecycle, is only handed to
        // checkUpdateBookList.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        replies.put("/book/bookList", "{\"code\":200,\"data\":[" + BOOK + "]}");
        Object[] outcome = update(activity);
        // On success onNext receives TRUE and the stream then completes.
        assertEquals(Boolean.TRUE, outcome[0]);
        assertEquals("done", outcome[1]);
        // The listed book must now be readable from the local database.
        BookEntity book = BooksDBOpenHelper.getInstance(application).findOneBookByBookId("B7");
        assertEquals("English 3A", book.getBookName());

        // Replacing the reply with code 500 must end the stream in onError with a
        // NetworkConnectionException and leave the stored book untouched.
        replies.put("/book/bookList", "{\"code\":500,\"message\":\"busy\"}");
        outcome = update(activity);
        assertTrue(outcome[1] instanceof NetworkConnectionException);
        assertEquals("English 3A", BooksDBOpenHelper.getInstance(application).findOneBookByBookId("B7").getBookName());
    }

    @Test
    public void storesTheSignedInUsersPurchases() throws Exception {
        String phone = "13800000000";
        // Sign-in comes first because purchases are requested and checked per user name.
        AppTestBase.signIn(phone);
        BooksDBOpenHelper books = BooksDBOpenHelper.getInstance(application);
        assertFalse(books.checkUserBookAvailable("B7", "PEP", phone));

        // The key includes the query, so this reply answers only this user's request.
        replies.put("/user/bookList?username=" + phone,
                "{\"code\":200,\"data\":[{\"bookId\":\"B7\",\"publishingId\":\"PEP\",\"pastDate\":\"2999-01-01 00:00:00\"},"
                        + "{\"bookId\":\"B8\",\"publishingId\":\"PEP\",\"pastDate\":\"2001-01-01 00:00:00\"}]}");
        // checkBookValidity takes no callback, so the test polls the database for up to 2000 × 10
        // ms = 20 s.
        application.checkBookValidity();
        for (int i = 0; i < 2000 && !books.checkUserBookAvailable("B7", "PEP", phone); i++) {
            Thread.sleep(10);
        }
        assertTrue(books.checkUserBookAvailable("B7", "PEP", phone));
        // B8's pastDate has already passed, so it must not count as available.
        assertFalse(books.checkUserBookAvailable("B8", "PEP", phone));
    }

    /** Runs checkUpdateBookList; [0] is what onNext got, [1] "done" or the error. */
    private Object[] update(Activity activity) throws Exception {
        // Either terminal callback fills slot 1, which is what the wait loop checks.
        final Object[] outcome = new Object[2];
        application.checkUpdateBookList(activity, new Observer<Boolean>() {
            @Override
            public void onCompleted() {
                outcome[1] = "done";
            }

            @Override
            public void onError(Throwable e) {
                outcome[1] = e;
            }

            @Override
            public void onNext(Boolean needReload) {
                outcome[0] = needReload;
            }
        });
        for (int i = 0; i < 2000 && outcome[1] == null; i++) {
            Thread.sleep(10);
            // Idling the main looper runs callbacks posted to it; without this they would never
            // fire in Robolectric.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If 20 s pass with no terminal call, slot 1 is still null and the caller's asserts fail.
        return outcome;
    }
}
