// Stand-in for LeanCloud's bundled OkHttp (not served by any registry): wraps a response of the served OkHttp 2.7.5.
package com.avos.avoscloud.okhttp;

import com.squareup.okhttp.ResponseBody;

public class Response {
    private final com.squareup.okhttp.Response response;

    Response(com.squareup.okhttp.Response response) {
        this.response = response;
    }

    public ResponseBody body() {
        return response.body();
    }
}
