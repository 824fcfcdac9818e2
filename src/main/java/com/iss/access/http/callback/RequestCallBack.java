package com.iss.access.http.callback;

import com.iss.access.exception.HttpException;
import com.iss.access.http.ResponseInfo;

/**
 * Receives the events of one request, on the main thread: onWaiting (queued), onStart,
 * onLoading (progress), then exactly one of onSuccess, onFailure or onCancelled.
 */
public abstract class RequestCallBack<T> {
    private Object userTag;

    public RequestCallBack() {
    }

    public RequestCallBack(Object userTag) {
        this.userTag = userTag;
    }

    public Object getUserTag() {
        return userTag;
    }

    public void setUserTag(Object userTag) {
        this.userTag = userTag;
    }

    public void onWaiting() {
    }

    public void onStart() {
    }

    public void onCancelled() {
    }

    /** total is -1 when the server gives no length; current counts the bytes of the whole file. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** error carries the HTTP status (or the server's error code, or 0 without an answer). */
    public abstract void onFailure(HttpException error, String msg);
}
