/*
 * Ignores both the success response and any failure of a string request; the DownloadManager
 * passed in is only stored in a field.
 */
package com.galveren.flippedjxb.sdk.api;

import com.iss.access.exception.HttpException;
import com.iss.access.http.ResponseInfo;
import com.iss.access.http.callback.RequestCallBack;

class NoopStringCallback extends RequestCallBack<String> {
    final DownloadManager manager;

    NoopStringCallback(DownloadManager manager) {
        this.manager = manager;
    }


    /**
     * Both overrides are empty, so a request made with this callback notifies no listener whatever
     * the outcome.
     */
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

    }

    @Override
    public void onFailure(HttpException e, String s) {
    }
}
