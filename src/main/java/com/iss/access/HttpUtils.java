package com.iss.access;

import com.iss.access.http.HttpHandler;
import com.iss.access.http.RequestParams;
import com.iss.access.http.callback.RequestCallBack;
import com.iss.access.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * HTTP requests and downloads, run on a shared pool of three worker threads; the callbacks run on
 * the main thread.
 */
public class HttpUtils {

    /** The shared worker pool (requests beyond three wait in line). */
    public static final Executor EXECUTOR_default;

    /** Requests queued or running, across all instances. */
    private static final AtomicInteger ACTIVE = new AtomicInteger();

    static {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "HttpUtils #" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        executor.allowCoreThreadTimeOut(true);
        EXECUTOR_default = executor;
    }

    /** Whether any request or download is queued or running. */
    public boolean isBusy() {
        return ACTIVE.get() > 0;
    }

    /** Sends a request; onSuccess gets the response body as text. */
    public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                    RequestCallBack<String> callBack) {
        return start(new HttpHandler<String>(new HttpRequest(method, url, params), null, false, false, callBack));
    }

    /**
     * Downloads a whole-book package to the target file. With autoResume an existing partial file
     * is continued (Range request, appended when the server answers 206); with autoRename the
     * file takes the name the server gives. A JSON answer instead of a file is a refusal: onFailure
     * gets its "code" and "data".
     */
    public HttpHandler<File> downloadByBook(HttpRequest.HttpMethod method, String url, String target, RequestParams params,
                                            boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
        return start(new HttpHandler<File>(new HttpRequest(method, url, params), new File(target),
                autoResume, autoRename, callBack));
    }

    /** Downloads a module package to the target file, as {@link #downloadByBook}. */
    public HttpHandler<File> downloadByModule(HttpRequest.HttpMethod method, String url, String target, RequestParams params,
                                              boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
        return downloadByBook(method, url, target, params, autoResume, autoRename, callBack);
    }

    private static <T> HttpHandler<T> start(final HttpHandler<T> handler) {
        ACTIVE.incrementAndGet();
        handler.waiting();
        EXECUTOR_default.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handler.run();
                } finally {
                    ACTIVE.decrementAndGet();
                }
            }
        });
        return handler;
    }
}
