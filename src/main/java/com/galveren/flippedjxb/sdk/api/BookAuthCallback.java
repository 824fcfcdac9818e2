/*
 * Receives the server's answer to a book permission request and passes it on to AuthCheckTask,
 * which runs on the shared HttpUtils default executor. The task gets the response body and the
 * request tag, which DownloadHelper.checkBookAuthOnline sets to the book ID. On failure the
 * SystemListener gets code 8008 when the exception code is 0, and 8002 with the exception message
 * otherwise.
 */
package com.galveren.flippedjxb.sdk.api;

import android.content.Context;

import com.iss.access.HttpUtils;
import com.iss.access.exception.HttpException;
import com.iss.access.http.ResponseInfo;
import com.iss.access.http.callback.RequestCallBack;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.task.AuthCheckTask;

final class BookAuthCallback extends RequestCallBack<String> {
    final Context context;
    final SystemListener listener;

    BookAuthCallback(Object o, Context context, SystemListener listener) {
        super(o);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        AuthCheckTask authCheckTask = new AuthCheckTask(this.context);
        authCheckTask.setListener(listener);
        // The request tag is cast to String, so the object given to the constructor must be a
        // String, here the book ID.
        authCheckTask.executeOnExecutor(
                HttpUtils.EXECUTOR_default, new String[]{responseInfo.result, (String) getUserTag()});
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (listener != null) {
            // Exception code 0 is read as no network connection, so it gets the network-check
            // message.
            if (0 == e.getExceptionCode()) {
                listener.onMessage(8008, "请检查您的网络连接");
            } else {
                listener.onMessage(8002, "权限服务器繁忙" + e.getMessage());
            }
        }
    }
}
