/*
 * Robolectric tests for WebViewActivity. `open` builds the activity from an Intent with a url and
 * a title and runs it through setup. The first test checks the title text, the URL the WebView
 * last loaded, and that the back row finishes the activity. The second test checks that after
 * `network(-1)` the WebView is hidden and the no-network layout is shown.
 */
package com.galveren.ienglish.book.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galveren.flippedjxb.sdk.SdkTestBase;
import com.galveren.ienglish.book.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebViewActivityTest extends SdkTestBase {

    private WebViewActivity open() {
        // The url extra is the SDK's app id, so the assertion on the last loaded URL can compare
        // against the same call.
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("url", sdk().getAppId()).putExtra("title", "关于");
        // setup() drives the activity through create, start and resume, so the views exist and the
        // page load has been issued before any assertion runs.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePageUnderItsTitle() {
        WebViewActivity activity = open();
        assertEquals("关于", ((TextView) activity.findViewById(R.id.activity_bookcontent_about_us_title)).getText().toString());
        WebView web = activity.findViewById(R.id.activity_bookcontent_about_us_webview);
        assertEquals(sdk().getAppId(), shadowOf(web).getLastLoadedUrl());

        // The back row must end the screen: isFinishing is true once finish() has been called.
        activity.findViewById(R.id.head_back_ll).performClick();
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void offlineShowsNoPage() {
        // This is called before `open`, so the activity already sees this network state while
        // setup builds its views.
        network(-1);
        WebViewActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.activity_bookcontent_about_us_webview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_bookcontent_about_us_load_no_network_ll).getVisibility());
    }
}
