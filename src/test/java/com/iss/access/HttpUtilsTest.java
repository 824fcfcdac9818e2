/*
 * Tests HttpUtils downloads against a local HttpServer with three contexts. /book.zip serves
 * `payload` and honours a Range start. /refused answers HTTP 200 with a JSON body that reports a
 * failure. /slow streams the payload in small, delayed chunks. Callbacks are posted to the main
 * looper, which Robolectric does not run by itself. `awaitMain` therefore polls and idles that
 * looper until the Recorder holds a result, an error or a cancel. `rangeSeen` carries the last
 * Range header from the server thread to the test thread.
 */
package com.iss.access;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iss.access.exception.HttpException;
import com.iss.access.http.ResponseInfo;
import com.iss.access.http.callback.RequestCallBack;
import com.iss.access.http.client.HttpRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled in startServer with (byte)(i*31), so every position has a known value and a resume at
     * the wrong offset fails the byte comparison.
     */
    private final byte[] payload = new byte[200000];
    private HttpServer server;
    private String base;
    /**
     * Written on the server's thread and read on the test thread, hence volatile.
     */
    private volatile String rangeSeen;

    /** Records what reaches the callback, on the main thread. */
    static class Recorder extends RequestCallBack<File> {
        boolean started;
        boolean cancelled;
        long lastTotal;
        long lastCurrent;
        File result;
        HttpException error;
        String msg;

        boolean done() {
            return cancelled || result != null || error != null;
        }

        @Override
        public void onStart() {
            // Fails if a callback is delivered off the main looper.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            started = true;
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            lastTotal = total;
            lastCurrent = current;
        }

        @Override
        public void onCancelled() {
            cancelled = true;
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            result = responseInfo.result;
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            this.error = error;
            this.msg = msg;
        }
    }

    @Before
    public void startServer() throws IOException {
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) (i * 31);
        }
        // Port 0 lets the system choose a free port. `base` is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/book.zip", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String range = exchange.getRequestHeaders().getFirst("Range");
                rangeSeen = range;
                // Strips all non-digits from the Range header, so "bytes=50000-" gives 50000. With
                // no header, sending starts at 0.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                if (from >= payload.length) {
                    // A start at or past the end gets 416 with no body (length −1).
                    exchange.sendResponseHeaders(416, -1);
                    exchange.close();
                    return;
                }
                // The answer is 206 for a ranged request and 200 otherwise. The length is the
                // bytes left from `from`: 200000−50000=150000 on a resume.
                exchange.sendResponseHeaders(range == null ? 200 : 206, payload.length - from);
                OutputStream out = exchange.getResponseBody();
                out.write(payload, from, payload.length - from);
                out.close();
            }
        });
        server.createContext("/refused", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The HTTP status is 200, but the body reports failure. The test expects the
                // download to fail with code 444 and the message "bind first".
                byte[] body = "{\"success\":false,\"code\":444,\"data\":\"bind first\"}".getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.createContext("/slow", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, payload.length);
                OutputStream out = exchange.getResponseBody();
                try {
                    // Sends 200 chunks of 1000 bytes with a 20 ms pause after each, about four
                    // seconds in all, which leaves time to cancel part way.
                    for (int i = 0; i < payload.length; i += 1000) {
                        out.write(payload, i, 1000);
                        out.flush();
                        Thread.sleep(20);
                    }
                    out.close();
                } catch (Exception e) {
                    // Writing fails once the client has gone after a cancel; the exchange is
                    // closed instead.
                    exchange.close();
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Starts the download, blocks until an outcome is recorded, and returns the recorder.
     * autoResume decides whether an existing file is continued.
     */
    private Recorder download(String path, File target, boolean autoResume) {
        Recorder recorder = new Recorder();
        new HttpUtils().downloadByModule(HttpRequest.HttpMethod.GET, base + path, target.getPath(), null,
                autoResume, false, recorder);
        awaitMain(recorder);
        return recorder;
    }

    /**
     * Waits up to 20 seconds. The last idle runs callbacks posted after the final check.
     */
    private static void awaitMain(Recorder recorder) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!recorder.done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no outcome", recorder.done());
    }

    @Test
    public void downloadsToTheFileAndResumesWithARange() throws Exception {
        // The target name contains '%', a space and '#'. The result must be that same File, so the
        // path is used as given.
        File target = new File(folder.getRoot(), "books/b1%MODULE 1#pdf");
        Recorder full = download("/book.zip", target, true);
        assertTrue(full.started);
        assertEquals(target, full.result);
        // The file did not exist yet, so no Range was sent.
        assertNull(rangeSeen);
        assertEquals(payload.length, full.lastTotal);
        assertEquals(payload.length, full.lastCurrent);
        assertArrayEquals(payload, Files.readAllBytes(target.toPath()));

        // a partial file is continued from its length
        OutputStream out = new FileOutputStream(target);
        out.write(payload, 0, 50000);
        out.close();
        Recorder resumed = download("/book.zip", target, true);
        // A 50000-byte file leads to a request from byte 50000 on.
        assertEquals("bytes=50000-", rangeSeen);
        // Progress reports the whole file, 50000 already held plus 150000 fetched, not just the
        // ranged part.
        assertEquals(payload.length, resumed.lastTotal);
        assertArrayEquals(payload, Files.readAllBytes(target.toPath()));

        // without autoResume the file is fetched whole
        out = new FileOutputStream(target);
        out.write(payload, 0, 10);
        out.close();
        // With autoResume off, no Range is sent and the 10-byte file is replaced whole.
        download("/book.zip", target, false);
        assertNull(rangeSeen);
        assertArrayEquals(payload, Files.readAllBytes(target.toPath()));
        long deadline = System.currentTimeMillis() + 20000;
        // A new HttpUtils reports busy while another instance's download runs, so the busy state
        // is shared. It is polled because the worker can still be finishing after the callback.
        while (new HttpUtils().isBusy() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertFalse(new HttpUtils().isBusy());
    }

    @Test
    public void failuresCarryTheirCode() throws Exception {
        File target = new File(folder.getRoot(), "x.zip");
        // No context matches /missing, so the server answers 404, and that status becomes the
        // error code.
        assertEquals(404, download("/missing", target, false).error.getExceptionCode());

        Recorder refused = download("/refused", target, false);
        assertEquals(444, refused.error.getExceptionCode());
        assertEquals("bind first", refused.msg);

        // a complete file asks for a range past the end: 416
        Files.write(target.toPath(), payload);
        // The file already holds all 200000 bytes, so the range starts at the end and the server
        // answers 416.
        assertEquals(416, download("/book.zip", target, true).error.getExceptionCode());

        int port = server.getAddress().getPort();
        server.stop(0);
        base = "http://127.0.0.1:" + port;
        // With the server stopped, the connection fails, and the error carries code 0.
        assertEquals(0, download("/book.zip", target, false).error.getExceptionCode());
    }

    @Test
    public void cancelEndsTheDownloadWithOnCancelled() throws Exception {
        Recorder recorder = new Recorder();
        // downloadByBook returns its handler, which the test needs in order to cancel.
        com.iss.access.http.HttpHandler<File> handler = new HttpUtils().downloadByBook(HttpRequest.HttpMethod.GET,
                base + "/slow", new File(folder.getRoot(), "slow.zip").getPath(), null, true, false, recorder);
        long deadline = System.currentTimeMillis() + 20000;
        // Waits for the first progress callback, so the cancel comes in the middle of the
        // transfer.
        while (recorder.lastCurrent == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(new HttpUtils().isBusy());
        handler.cancel();
        // onCancelled has already run when cancel() returns, before the looper is idled again.
        assertTrue(recorder.cancelled);
        assertTrue(handler.isCancelled());
        // Gives any late outcome time to be posted, then runs it. Neither a success nor a failure
        // may follow a cancel.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(recorder.result);
        assertNull(recorder.error);
        assertTrue(recorder.lastCurrent < payload.length);
    }
}
