package com.solvolin.goodbaba.app.presentation.utils;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.AVUser;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Calls the app's JSON web API. Requests run in the background; the reply's JSON object, or the
 * reason it failed, is handed to an {@link OnResult} on the main thread (none for a null one: the
 * request is only sent). A request names the signed-in user to the server by the "username" header
 * (none when signed out), as the per-user paths (favourites, points) need it.
 */
public class HttpUtil {

    private static final MediaType APPLICATION_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final int TIMEOUT_SECONDS = 15;

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static {
        CLIENT.setConnectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        CLIENT.setReadTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    public interface OnResult {
        void success(JSONObject jsonObject);

        void error(String errorMessage);
    }

    public static void get(String url, OnResult onResult) {
        enqueue(new Request.Builder().url(url).build(), onResult);
    }

    public static void postJsonString(String url, String json, OnResult onResult) {
        enqueue(new Request.Builder().url(url).post(RequestBody.create(APPLICATION_JSON, json)).build(), onResult);
    }

    private static void enqueue(Request request, final OnResult onResult) {
        AVUser user = AVUser.getCurrentUser();
        if (user != null) {
            request = request.newBuilder().header("username", user.getUsername()).build();
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                deliverError(onResult, e.getMessage() != null ? e.getMessage() : e.toString());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String body = response.body().string();
                if (onResult == null) {
                    return;
                }
                if (!response.isSuccessful()) {
                    deliverError(onResult, "HTTP " + response.code());
                    return;
                }
                final JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(body);
                } catch (JSONException e) {
                    deliverError(onResult, e.getMessage());
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult.success(jsonObject);
                    }
                });
            }
        });
    }

    private static void deliverError(final OnResult onResult, final String message) {
        if (onResult == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onResult.error(message);
            }
        });
    }
}
