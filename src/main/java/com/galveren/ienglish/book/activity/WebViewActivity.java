/*
 * Shows a web page with a title bar, taking both from the url and title intent extras. onCreate
 * checks the network once. When NetUtils reports type 0, it shows the no-network layout instead of
 * loading. Otherwise it enables JavaScript, turns off caching and loads the URL. A click on the
 * back header finishes the activity.
 */
package com.galveren.ienglish.book.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveren.flippedjxb.utils.NetUtils;
import com.galveren.ienglish.book.R;

@SuppressLint({ "SetJavaScriptEnabled", "ShowToast" })
public class WebViewActivity extends Activity implements View.OnClickListener {

	private WebView webView;
	private String title;
	private String url;
	private LinearLayout noNetworkLayout;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_ienglish_about_us);
		findViewById(R.id.head_back_ll).setOnClickListener(this);

		webView = (WebView) findViewById(R.id.activity_bookcontent_about_us_webview);
		titleView = (TextView) findViewById(R.id.activity_bookcontent_about_us_title);
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		noNetworkLayout = (LinearLayout) findViewById(R.id.activity_bookcontent_about_us_load_no_network_ll);
		// Appending "" shows the text "null" when the title extra is missing, instead of passing
		// null to setText.
		titleView.setText(title + "");
		// The network check runs only when the activity is created; nothing here loads the page
		// later if the network comes back.
		if (NetUtils.getNetWorkType(this) == 0) {
			webView.setVisibility(View.GONE);
			noNetworkLayout.setVisibility(View.VISIBLE);

		} else {
			webView.setVisibility(View.VISIBLE);
			noNetworkLayout.setVisibility(View.GONE);

			WebSettings webSetting = webView.getSettings();
			webSetting.setJavaScriptEnabled(true);
			// LOAD_NO_CACHE makes each load come from the network rather than from the WebView
			// cache.
			webSetting.setCacheMode(webSetting.LOAD_NO_CACHE);

			// WebViewChromeClient leaves JavaScript alerts to the default WebChromeClient
			// handling.
			webView.setWebChromeClient(new WebViewChromeClient(this));
			// A plain WebViewClient keeps link navigation inside this WebView instead of handing
			// URLs to another app.
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl(url);
		}

	}

	@Override
	public void onClick(View v) {
		// This activity is only registered as the listener of the back header, so any click here
		// means going back.
		finish();
	}
}
