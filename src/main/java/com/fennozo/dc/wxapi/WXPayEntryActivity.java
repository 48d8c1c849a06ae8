/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent pass the incoming intent to the SDK
 * handle, which calls onResp. For a pay response, success with a saved order id opens the order
 * detail screen. Other outcomes show a result text, and a tap on it either opens MainActivity or
 * closes this screen, as flag decides. Any activity result returned here also closes the screen.
 */
package com.fennozo.dc.wxapi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.fennozo.dc.R;
import com.fennozo.dc.activity.MainActivity;
import com.fennozo.dc.activity.OrderDetailActivity;
import com.fennozo.dc.basecommon.BaseFSActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseFSActivity implements
		 IWXAPIEventHandler{
		private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
		
		private IWXAPI api;
		private TextView resulTextView;
		/**
		 * True sends a tap on the result text to MainActivity, false just finishes; a response
		 * that sets neither keeps the last value.
		 */
		boolean flag=true;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.pay_result);
			resulTextView=(TextView)findViewById(R.id.payresult_tv);
			api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
	    	
			api.handleIntent(getIntent(), this);
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			finish();
		}
		@Override
		protected void onNewIntent(Intent intent) {
	        super.onNewIntent(intent);
	        // Stored so that getIntent matches the intent the SDK handles next.
	        setIntent(intent);
	        api.handleIntent(intent, this);
		}

		@Override
		public void onReq(BaseReq req) {
		}

		@Override
		public void onResp(BaseResp resp) {
			Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
			 
			// 5: WeChat pay response
			if (resp.getType() == 5) {
				String text="";
				if (resp.errCode == 0) {
					// The order id is read from shared preferences under "oid"; when present,
					// order detail opens marked as paid and the result text is disabled.
					String oid =AbSharedUtil.getString(getApplicationContext(),
							"oid");
					if (!AbStrUtil.isEmpty(oid)) {
						Intent itIntent = new Intent(this,
								OrderDetailActivity.class);
						itIntent.putExtra("orderid", oid);
						itIntent.putExtra("orderflag", "1");
						itIntent.putExtra("ISPAY", "1");
						startActivity(itIntent);	
						resulTextView.setEnabled(false);
					}else{
						text = "支付成功，返回首页";
						flag=true;
						// This plain text is replaced by the styled copy set below.
						resulTextView.setText(text);	
					}					
				} else if (resp.errCode == -1) {
					text = "支付失败，点击返回";
					flag=false;
				} else if (resp.errCode == -2) {
					text = "支付取消，点击返回";
					flag=false;
				}
				// text is still empty after the order-detail path and for error codes other than
				// 0, -1 and -2, so in those cases the view is cleared.
				SpannableStringBuilder style= new SpannableStringBuilder(text); 
				// Characters from index 5 to the end turn blue, so a nine-character text keeps
				// indices 0 to 4 plain and colours 5 to 8.
				if (text.length() > 5) {
					style.setSpan(new ForegroundColorSpan(Color.BLUE),5, text.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				resulTextView.setText(style);	
				resulTextView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (flag) {
							Intent itIntent = new Intent(WXPayEntryActivity.this,
									MainActivity.class);
							startActivity(itIntent);
						}else{
							finish();
						}
					}
				});
			}
		}
		/**
		 * Pads the base class's title bar 5 px on the left only, fills it with an opaque colour,
		 * shows the given title with the return logo and centres its contents.
		 */
		public void initTitle(String str){
			AbTitleBar mAbTitleBar = getTitleBar();
			mAbTitleBar.setPadding(5, 0, 0, 0);
			mAbTitleBar.setTitleBarBackgroundColor(Color.argb(255, 113, 168, 167));
			mAbTitleBar.setTitleTextMargin(0, 0, 0, 0);
			mAbTitleBar.setTitleText(str);
			mAbTitleBar.setLogo(R.drawable.titlereturn_selector);
			mAbTitleBar.setTitleBarGravity(Gravity.CENTER,Gravity.CENTER);
		}
}
