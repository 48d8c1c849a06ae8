/*
 * Shows an order passed in by extras and pays it through WeChat or Alipay, whichever row is
 * selected. The two ImageViews act as a radio pair: their selected state is the only record of the
 * choice, and the pay button reads it. Alipay reports back through the IPay callbacks. The WeChat
 * path calls fail only for errors raised before or while handing over the request. success opens
 * OrderDetailActivity for this order and closes this screen; fail only shows a toast, so the user
 * can retry.
 */
package com.fennozo.dc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alipay.sdk.app.PayTask;
import com.fennozo.dc.R;
import com.fennozo.dc.basecommon.BaseFSActivity;
import com.solderia.shop.dc.gloab.FSGloab;
import com.solderia.shop.interfacecommon.IPay;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.net.URLEncoder;

/**
 * Pays an order: shows its number, time and amount (extras orNum, TIME, PRICE) and offers WeChat and Alipay.
 */
public class PayActivity extends BaseFSActivity implements IPay {
	/**
	 * These are the extra keys the caller sets. A missing PRICE leaves price null, and the WeChat
	 * amount conversion then throws and ends in fail().
	 */
	public static final String ORNUM = "orNum";
	public static final String PRICE = "PRICE";
	public static final String TIME = "TIME";
	public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

	String orNum = "";
	String price = "";
	ImageView weixinImg;
	ImageView zhifubaoImg;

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
		((TextView) findViewById(R.id.orderPrice)).setText("￥" + price);
		weixinImg = (ImageView) findViewById(R.id.weixinImg);
		zhifubaoImg = (ImageView) findViewById(R.id.zhifubaoImg);
		// WeChat is the default choice when the screen opens.
		weixinImg.setSelected(true);
		findViewById(R.id.weixinline).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				weixinImg.setSelected(true);
				zhifubaoImg.setSelected(false);
			}
		});
		findViewById(R.id.zhifubaoline).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				weixinImg.setSelected(false);
				zhifubaoImg.setSelected(true);
			}
		});
		findViewById(R.id.pay_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any state other than WeChat selected falls to Alipay, so each tap runs exactly
				// one path.
				if (weixinImg.isSelected()) {
					weixinPay();
				} else {
					aliPay();
				}
			}
		});
	}

	/** WeChat answers WXPayEntryActivity, which opens the order stored under "oid". */
	private void weixinPay() {
		// This is written before the request is sent, so the order number is already stored
		// whenever the reply comes.
		AbSharedUtil.putString(this, "oid", orNum);
		IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		api.registerApp(WX_APP_ID);
		PayReq req = new PayReq();
		req.appId = WX_APP_ID;
		// For price "12.5", movePointRight(2) gives 1250 and intValue keeps 1250. A price with
		// more than two decimals, such as "1.005", loses the extra fraction to intValue. An
		// unparsable or null price, or an encoding failure, lands in the catch, which reports fail
		// and sends nothing.
		try {
			// 金额以分计
			req.packageValue = "out_trade_no=" + URLEncoder.encode(orNum, "UTF-8") + "&total_fee="
					+ new BigDecimal(price).movePointRight(2).intValue() + "&notify_url="
					+ URLEncoder.encode(FSGloab.URL_WXSUCCESS_STR, "UTF-8");
		} catch (Exception e) {
			fail();
			return;
		}
		// A false return from sendReq is reported as failure at once; on true nothing more happens
		// here.
		if (!api.sendReq(req)) {
			fail();
		}
	}

	/** Alipay blocks while it pays, so it runs off the UI thread; its answer comes back through IPay. */
	private void aliPay() {
		// Each value is wrapped in quotes, and the order number serves as both trade number and
		// subject. For order A1 and price 9.90 the text begins
		// out_trade_no="A1"&subject="订单A1"&total_fee="9.90".
		final String orderInfo = "out_trade_no=\"" + orNum + "\"&subject=\"订单" + orNum + "\"&total_fee=\""
				+ price + "\"&notify_url=\"" + FSGloab.URL_ZFBSUCCESS_STR + "\"";
		// The Handler is created on the UI thread here, so posting to it brings the result back to
		// that thread for the toast or the next activity.
		final Handler handler = new Handler();
		new Thread() {
			@Override
			public void run() {
				final String result = new PayTask(PayActivity.this).pay(orderInfo);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Only a result containing this exact text counts as paid; every other
						// answer goes to fail.
						if (result.contains("resultStatus={9000}")) {
							success();
						} else {
							fail();
						}
					}
				});
			}
		}.start();
	}

	@Override
	public void success() {
		Intent itIntent = new Intent(this, OrderDetailActivity.class);
		itIntent.putExtra("orderid", orNum);
		itIntent.putExtra("orderflag", "1");
		itIntent.putExtra("ISPAY", "1");
		startActivity(itIntent);
		// finish removes this screen, so going back from the order detail does not return to a
		// payment page.
		finish();
	}

	@Override
	public void fail() {
		// The screen stays open, so the user can switch method and tap pay again.
		AbToastUtil.showToast(this, "支付失败");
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
