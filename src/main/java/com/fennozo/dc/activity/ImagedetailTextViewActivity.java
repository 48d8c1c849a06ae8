/*
 * Shows a product's picture-and-text detail page in a WebView, titled with the product name.
 * onCreate fixes the call order: the WebView is looked up first, then the product id and name are
 * read from the launching Intent, and only then are the title and URL built, since initTitle reads
 * pName and the URL reads pId.
 */
package com.fennozo.dc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;

import com.ab.view.titlebar.AbTitleBar;
import com.fennozo.dc.R;
import com.fennozo.dc.basecommon.BaseFSActivity;

public class ImagedetailTextViewActivity extends BaseFSActivity{
	WebView linelayout_imgdetail;
	private final String INTENT_PRODUCTID_STR="pid";
	/**
	 * Stays empty until initIntentData runs; getStringExtra returns null when the extra is absent,
	 * and string concatenation then puts the text "null" into the URL.
	 */
	String pId="";
	private final String INTENT_PRODUCTNAME_STR="pName";
	String pName="";
	
	public String head = "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"content-type\"" +
			" content=\"text/html;charset=utf-8\"><meta name=\"viewport\" " +
			" content=\"width=device-width, initial-scale=0.4, target-densitydpi=device-dpi" +
			" , user-scalable=no\" /></head><body>";
	public String foot = "</body></html>";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_imagedetailtextview);
		// initWedgit must run before the settings below, which dereference linelayout_imgdetail.
		initWedgit();
		initIntentData();
		initTitle();

		WebSettings webSettings=linelayout_imgdetail.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		// Wide viewport plus overview mode makes the WebView honour the page's viewport meta tag
		// and then zoom out to fit the content width to the screen.
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// The product's image/text detail page is rendered by the server
		String url = "http://shengxian.example/to_imgTextHtml.shtml?" +
				"acount_key="+state_Acount+
				"&state_Login="+state_Login+"&id="+pId;

		// The query carries the inherited state_Acount and state_Login values together with pId,
		// so the page requested depends on both the product and the base activity's account state.
		linelayout_imgdetail.loadUrl(url);
	}

	public void initIntentData(){
		Intent it=getIntent();
		pId=it.getStringExtra(INTENT_PRODUCTID_STR);
		pName=it.getStringExtra(INTENT_PRODUCTNAME_STR);
	}

	private void initWedgit() {
		linelayout_imgdetail = (WebView)findViewById(R.id.linelayout_imgdetail);
	}

	public void initTitle() {
		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setPadding(5, 0, 0, 0);
		mAbTitleBar.setTitleBarBackgroundColor(Color.WHITE);
		mAbTitleBar.setTitleTextMargin(0, 0, 0, 0);
		mAbTitleBar.getTitleTextButton().setTextColor(getResources().getColor(R.color.gray5));
		mAbTitleBar.setTitleText(pName);
		mAbTitleBar.clearRightView();
		mAbTitleBar.setLogo(R.drawable.titlereturn_selector);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
	}
}
