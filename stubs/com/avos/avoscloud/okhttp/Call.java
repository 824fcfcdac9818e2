// Stand-in for LeanCloud's bundled OkHttp (not served by any registry): runs a call of the served OkHttp 2.7.5.
package com.avos.avoscloud.okhttp;

import java.io.IOException;

public class Call {
    private final com.squareup.okhttp.Call call;

    Call(com.squareup.okhttp.Call call) {
        this.call = call;
    }

    public Response execute() throws IOException {
        return new Response(call.execute());
    }
}
