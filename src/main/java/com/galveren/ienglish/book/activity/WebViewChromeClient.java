/*
 * WebChromeClient for WebViewActivity whose only override, onJsAlert, returns the superclass
 * result. The activity reference it keeps is not read.
 */
package com.galveren.ienglish.book.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {
    final WebViewActivity webViewActivity;

    WebViewChromeClient(WebViewActivity of) {
        this.webViewActivity = of;
    }

    @Override
    public boolean onJsAlert(WebView paramWebView, String paramString1, String paramString2, JsResult paramJsResult) {
        // Returning the superclass result leaves each alert to the WebView's standard handling.
        return super.onJsAlert(paramWebView, paramString1, paramString2, paramJsResult);
    }
}
