// Stand-in for LeanCloud's bundled OkHttp (not served by any registry): wraps a request of the served OkHttp 2.7.5.
package com.avos.avoscloud.okhttp;

public class Request {
    final com.squareup.okhttp.Request request;

    private Request(com.squareup.okhttp.Request request) {
        this.request = request;
    }

    public static class Builder {
        private final com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder();

        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        public Request build() {
            return new Request(builder.build());
        }
    }
}
