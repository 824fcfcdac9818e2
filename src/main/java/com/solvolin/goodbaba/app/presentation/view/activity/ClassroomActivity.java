/*
 * Shows a web page inside the toolbar screen. A WebView with JavaScript enabled is built in code
 * and added to the fl_fragment container. It loads the URL passed through getCallingIntent unless
 * saved history can be restored. Back first walks the page history, and the WebView is destroyed
 * together with the screen.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvolin.goodbaba.app.presentation.R;

/**
 * Shows the classroom page at the URL it is started with. Links open in the same page, and Back
 * goes back through them before it closes the screen.
 */
public class ClassroomActivity extends ToolBarBaseActivity {

    /**
     * getCallingIntent and onCreate share this key; the URL only arrives if both use it.
     */
    private static final String INTENT_EXTRA_PARAM_URL = "com.solvolin.INTENT_PARAM_URL";

    private WebView webView;

    public static Intent getCallingIntent(Activity activity, String url) {
        Intent intent = new Intent(activity, ClassroomActivity.class);
        intent.putExtra(INTENT_EXTRA_PARAM_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        ((ViewGroup) findViewById(R.id.fl_fragment)).addView(webView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // On a fresh start savedInstanceState is null, so the URL is loaded. After recreation, a
        // null from restoreState means nothing was restored, so the URL is loaded again rather
        // than leaving a blank page.
        if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
            webView.loadUrl(getIntent().getStringExtra(INTENT_EXTRA_PARAM_URL));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected int setTopIcon() {
        return R.drawable.top_textbook;
    }

    @Override
    protected int setTopTitle() {
        return R.string.title_classroom;
    }

    @Override
    protected int setTopRightIcon() {
        return 0;
    }
}
