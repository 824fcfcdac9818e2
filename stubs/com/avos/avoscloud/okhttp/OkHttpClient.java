// Stand-in for LeanCloud's bundled OkHttp (not served by any registry): hands each call on to the served OkHttp 2.7.5.
package com.avos.avoscloud.okhttp;

public class OkHttpClient {
    private final com.squareup.okhttp.OkHttpClient client = new com.squareup.okhttp.OkHttpClient();

    public Call newCall(Request request) {
        return new Call(client.newCall(request.request));
    }
}
