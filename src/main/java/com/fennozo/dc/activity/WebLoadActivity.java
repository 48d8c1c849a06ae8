/*
 * Shows a web page whose address and title arrive in the "url" and "title" intent extras. onCreate
 * reads the extras first so initTitle can show the title, then turns on JavaScript, the smallest
 * text size and a single-column layout in the WebView. It loads the address only when isWebUrl
 * accepts it, and otherwise the view stays blank.
 */
package com.fennozo.dc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ab.view.titlebar.AbTitleBar;
import com.fennozo.dc.R;
import com.fennozo.dc.basecommon.BaseFSActivity;

public class WebLoadActivity extends BaseFSActivity {
	private String url = "";
	private WebView mWebView;
	private TextView tView;

	public static final String INTENT_URL_STR = "url";
	private String title = "";
	public static final String INTENT_TITLE_STR = "title";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_webload);
		this.initIntent();
		this.initTitle();
		mWebView = (WebView) this.findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.requestFocus();
		mWebView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		Handler handler = new Handler();
		if (isWebUrl(url)) {
			mWebView.loadUrl(url);
		}

	}

	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme)
				|| "https".equalsIgnoreCase(scheme);
	}

	private void initIntent() {
		Intent itIntent = this.getIntent();
		if (itIntent != null) {
			// getStringExtra returns null for a missing extra, which isWebUrl then refuses.
			url = itIntent.getStringExtra(INTENT_URL_STR);
			title = itIntent.getStringExtra(INTENT_TITLE_STR);
		}
	}

	public void initTitle() {
		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setPadding(5, 0, 0, 0);

		mAbTitleBar.setTitleBarBackgroundColor(Color.WHITE);
		mAbTitleBar.setTitleTextMargin(0, 0, 0, 0);

		mAbTitleBar.setTitleText(title);

		mAbTitleBar.setLogo(R.drawable.titlereturn_selector);
		mAbTitleBar.getTitleTextButton().setTextColor(this
				.getResources().getColor(R.color.gray5));
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
	}

}
