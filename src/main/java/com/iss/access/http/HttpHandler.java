/*
 * Performs one HTTP request on a worker thread and reports its events to a RequestCallBack through
 * a main-thread Handler. run sends the request through HttpRequest.send and then handles the
 * answer in one of three ways: it reads an error body, reads a text body, or streams the body into
 * the target file, resuming after the file's current length. succeed, fail and cancel share the
 * finished flag, so whichever wins the compare-and-set delivers the single final event. cancelled
 * and connection are read across threads, so cancel can stop the copy loop and cut the socket.
 */
package com.iss.access.http;

import android.os.Handler;
import android.os.Looper;

import com.iss.access.exception.HttpException;
import com.iss.access.http.callback.RequestCallBack;
import com.iss.access.http.client.HttpRequest;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A running request: run() (on a worker thread) performs it, cancel() stops it. Events reach the
 * callback on the main thread; exactly one of onSuccess, onFailure or onCancelled ends it.
 * With a target file the body is saved there (T is File), else it is read as text (T is String).
 */
public class HttpHandler<T> implements Runnable {
    /**
     * All events go through this Handler, so they run on the main thread in the order they were
     * posted.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final long PROGRESS_INTERVAL_MS = 300;

    private final HttpRequest request;
    private final RequestCallBack<T> callBack;
    private final File target;
    private final boolean autoResume;
    private final boolean autoRename;
    /**
     * The first of succeed, fail or cancel to run sets this flag; the later ones see true and
     * deliver nothing.
     */
    private final AtomicBoolean finished = new AtomicBoolean();
    private volatile boolean cancelled;
    /**
     * This is set before onCancelled is delivered, so post drops any onStart or onLoading events
     * still queued.
     */
    private volatile boolean cancelNotified;
    /**
     * This is set once send returns, and cancel reads it to disconnect a connection that is still
     * open.
     */
    private volatile HttpURLConnection connection;

    public HttpHandler(HttpRequest request, File target, boolean autoResume, boolean autoRename, RequestCallBack<T> callBack) {
        this.request = request;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.callBack = callBack;
    }

    public RequestCallBack<T> getRequestCallBack() {
        return callBack;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Stops the request; the callback gets onCancelled unless it has already got its result. */
    public void cancel() {
        cancelled = true;
        final HttpURLConnection running = connection;
        if (running != null) {
            // Disconnecting runs on its own thread so that cancel does not wait on the socket. The
            // disconnect also makes a blocked read in run throw, and the catch then stays silent
            // because cancelled is set.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    running.disconnect();
                }
            }).start();
        }
        if (finished.compareAndSet(false, true)) {
            cancelNotified = true;
            Runnable onCancelled = new Runnable() {
                @Override
                public void run() {
                    callBack.onCancelled();
                }
            };
            // On the main thread onCancelled runs at once; on any other thread it is posted.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onCancelled.run();
            } else {
                MAIN.post(onCancelled);
            }
        }
    }

    /** Same as {@link #cancel()}. */
    public void onCancel() {
        cancel();
    }

    /** Called when the request is queued. */
    public void waiting() {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onWaiting();
            }
        });
    }

    @Override
    public void run() {
        // A handler cancelled while still queued never starts, and cancel has already reported
        // onCancelled.
        if (cancelled) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        try {
            // A download resumes only with autoResume and an existing file, and the file's length
            // becomes the Range start. For example, a 4096-byte partial file asks for bytes=4096-.
            long existing = target != null && autoResume && target.isFile() ? target.length() : 0;
            connection = request.send(existing);
            int status = connection.getResponseCode();
            // Any status of 300 or more fails, and the error body is preferred over the status
            // reason as the message.
            if (status >= 300) {
                String body = readText(connection.getErrorStream());
                String reason = connection.getResponseMessage();
                fail(new HttpException(status, reason), body.length() > 0 ? body : reason);
            } else if (target == null) {
                @SuppressWarnings("unchecked")
                T text = (T) readText(connection.getInputStream());
                succeed(text);
            } else {
                String contentType = connection.getContentType();
                if (contentType != null && contentType.contains("json")) {
                    // the server answers a refused download with a JSON message, not a file
                    String body = readText(connection.getInputStream());
                    // A JSON answer is read as code and data: code replaces the status and data
                    // becomes the message. A body that does not start with { keeps the status and
                    // uses the raw body as the message.
                    JSONObject json = body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
                    String message = json.optString("data", body);
                    fail(new HttpException(json.optInt("code", status), message), message);
                } else {
                    @SuppressWarnings("unchecked")
                    T file = (T) saveFile(connection, status == HttpURLConnection.HTTP_PARTIAL ? existing : 0);
                    // null means cancel stopped the copy, and cancel has already reported it.
                    if (file != null) {
                        succeed(file);
                    }
                }
            }
        } catch (Exception e) {
            // no answer: no network, refused, timed out, or the connection was cut by cancel()
            if (!cancelled) {
                // Code 0 marks that no HTTP answer was received.
                fail(new HttpException(0, e.toString()), e.getMessage());
            }
        } finally {
            // The connection is released on every path, including after a failure status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Writes the body to the target (appending after start bytes); null when cancelled. */
    private File saveFile(HttpURLConnection connection, long start) throws IOException {
        // -1 stands for an unknown length. total adds the resumed bytes so that progress covers
        // the whole file; for example, start 4096 with Content-Length 1000 gives total 5096.
        long length = -1;
        String lengthHeader = connection.getHeaderField("Content-Length");
        if (lengthHeader != null) {
            length = Long.parseLong(lengthHeader.trim());
        }
        final long total = length < 0 ? -1 : start + length;
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        InputStream in = connection.getInputStream();
        // The file is opened in append mode only when resuming; otherwise the target is truncated.
        OutputStream out = new FileOutputStream(target, start > 0);
        long current = start;
        try {
            byte[] buffer = new byte[8192];
            long lastReport = 0;
            int read;
            // cancelled is checked before each read, so the loop ends at the next chunk after a
            // cancel.
            while (!cancelled && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                long now = System.currentTimeMillis();
                // Progress is reported at most once every 300 ms. lastReport starts at 0, so the
                // first chunk is always reported.
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    loading(total, current);
                }
            }
        } finally {
            out.close();
            in.close();
        }
        if (cancelled) {
            return null;
        }
        // A final report after the loop makes sure the last byte count reaches the callback even
        // when throttling skipped it.
        loading(total, current);
        String fileName = autoRename ? fileNameOf(connection.getHeaderField("Content-Disposition")) : null;
        if (fileName != null) {
            File renamed = new File(parent, fileName);
            // If the rename fails, the file stays under the target name and that file is returned.
            if (target.renameTo(renamed)) {
                return renamed;
            }
        }
        return target;
    }

    private static String fileNameOf(String contentDisposition) {
        if (contentDisposition == null) {
            return null;
        }
        int index = contentDisposition.indexOf("filename=");
        if (index < 0) {
            return null;
        }
        // Takes the text after filename= up to the next ; and strips the quotes. For example,
        // attachment; filename="a b.zip"; size=3 gives a b.zip.
        String name = contentDisposition.substring(index + 9).split(";")[0].trim().replace("\"", "");
        // getName keeps only the last path segment, so the renamed file stays in the target's
        // directory.
        name = new File(name).getName();
        return name.length() == 0 ? null : name;
    }

    /**
     * A null stream reads as the empty string, and the stream is closed after reading.
     */
    private static String readText(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            return IOUtils.toString(in, "UTF-8");
        } finally {
            in.close();
        }
    }

    private void loading(final long total, final long current) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    private void succeed(T result) {
        if (finished.compareAndSet(false, true)) {
            final ResponseInfo<T> info = new ResponseInfo<T>(result);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(info);
                }
            });
        }
    }

    private void fail(final HttpException error, final String msg) {
        if (finished.compareAndSet(false, true)) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(error, msg);
                }
            });
        }
    }

    /** Posts an intermediate event, dropped once the callback has got onCancelled. */
    private void post(final Runnable event) {
        // cancelNotified is checked when the event runs rather than when it is posted, so events
        // queued before a cancel are still dropped.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelNotified) {
                    event.run();
                }
            }
        });
    }
}
