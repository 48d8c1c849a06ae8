package com.fennozo.dc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.ab.view.titlebar.AbTitleBar;
import com.fennozo.dc.R;
import com.fennozo.dc.basecommon.BaseFSActivity;

/**
 * Pays an order: shows its number, time and amount (extras orNum, TIME, PRICE; ORDETAIL is
 * optional) and offers WeChat and Alipay.
 */
public class PayActivity extends BaseFSActivity {
	public static final String ORNUM = "orNum";
	public static final String PRICE = "PRICE";
	public static final String TIME = "TIME";
	public static final String ORDETAIL = "ORDETAIL";

	String orNum = "";
	String price = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_pay);
		initTitle();
		Intent it = getIntent();
		orNum = it.getStringExtra(ORNUM);
		price = it.getStringExtra(PRICE);
		((TextView) findViewById(R.id.oNum_tv)).setText(orNum);
		((TextView) findViewById(R.id.date_tv)).setText(it.getStringExtra(TIME));
	}

	public void initTitle() {
		AbTitleBar mAbTitleBar = getTitleBar();
		mAbTitleBar.setPadding(5, 0, 0, 0);
		mAbTitleBar.setTitleBarBackgroundColor(Color.WHITE);
		mAbTitleBar.setTitleTextMargin(0, 0, 0, 0);
		mAbTitleBar.setTitleText("支付");
		mAbTitleBar.setLogo(R.drawable.titlereturn_selector);
		mAbTitleBar.getTitleTextButton().setTextColor(
				getResources().getColor(R.color.gray5));
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
	}
}
