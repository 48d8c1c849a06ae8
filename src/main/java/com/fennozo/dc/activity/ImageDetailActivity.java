/*
 * Shows a product's image-and-text detail as a vertical column of images. onCreate reads pid and
 * pName from the intent and sets up the title and bottom bar. ImageDetailJsonDataHandler then
 * posts the product id to an HTML endpoint. Every img inside elements of class content becomes an
 * ImageView appended to linelayout_imgdetail and filled by the shared image loader.
 */
package com.fennozo.dc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.fennozo.dc.R;
import com.fennozo.dc.basecommon.BaseFSActivity;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ImageDetailActivity extends BaseFSActivity {

	LinearLayout linelayout_imgdetail;// 添加图片的布局

	ImageDetailJsonDataHandler mImageDetailJsonDataHandler;// 解析数据
	private final String INTENT_PRODUCTID_STR = "pid";// 意图
	String pId = "";
	private final String INTENT_PRODUCTNAME_STR = "pName";
	String pName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_imagedetail);
		initWedgit();
		// Must run before initTitle, which shows pName, and before getList, whose request sends
		// pId.
		initIntentData();
		initTitle();
		initButtomByIndex(this, getButtomActivityIndex(), findViewById(R.id.activity_buttom));
		// The handler is built with empty account key and login state, and those values are sent
		// as request parameters as they are.
		mImageDetailJsonDataHandler = new ImageDetailJsonDataHandler("", "");
		mImageDetailJsonDataHandler.getList(pId);
	}

	public void initIntentData() {
		Intent it = getIntent();
		pId = it.getStringExtra(INTENT_PRODUCTID_STR);
		pName = it.getStringExtra(INTENT_PRODUCTNAME_STR);
	}

	private void initWedgit() {
		linelayout_imgdetail = (LinearLayout) findViewById(R.id.linelayout_imgdetail);

	}

	public void initTitle() {
		/* 获取标题栏 */
		AbTitleBar mAbTitleBar = getTitleBar();
		mAbTitleBar.setPadding(20, 0, 0, 0);// 设置标题栏左边距
		// 设置标题栏背景
		mAbTitleBar.setTitleBarBackgroundColor(Color.WHITE);
		mAbTitleBar.setTitleTextMargin(0, 0, 0, 0);// 设置标题栏中间构件的间距
		// 设置标题内容
		mAbTitleBar.setTitleText(pName);
		mAbTitleBar.getTitleTextButton().setTextColor(
				getResources().getColor(R.color.gray5));
		mAbTitleBar.clearRightView();
		mAbTitleBar.setLogo(R.drawable.titlereturn_selector);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
	}

	// 处理图片和文字
	public class ImageDetailJsonDataHandler {
		private String account_key = "";
		private String state_login = "";
		String returnValue = "";

		public ImageDetailJsonDataHandler(String account_key, String state_login) {
			this.account_key = account_key;
			this.state_login = state_login;
		}

		public void getList(String id) {
			String url = "http://shop.example/to_imgTextHtml.shtml";
			AbRequestParams abRequestParams = new AbRequestParams();
			// The field pId is posted rather than the id argument; the only caller passes the same
			// value.
			abRequestParams.put("id", pId);
			abRequestParams.put("acount_key", account_key);
			abRequestParams.put("state_Login", state_login);

			mAbHttpUtil.post(url, abRequestParams,
					new AbStringHttpResponseListener() {

						@Override
						public void onStart() {
							showDialog();
						}

						@Override
						public void onFinish() {
							dissmiss();
						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							AbToastUtil
									.showToast(ImageDetailActivity.this,
											"查询失败");
							dissmiss();
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							org.jsoup.nodes.Document doc = Jsoup.parse(content
									.toString());
							// Selecting .content and reparsing its HTML limits the img search to
							// those blocks only.
							Elements divs = doc.select(".content");// 查找类选择器名称div
							// 图片
							org.jsoup.nodes.Document mDocument = Jsoup
									.parse(divs.toString());
							Elements links = mDocument.getElementsByTag("img");
							for (Element e : links) {
								ImageView iv = new ImageView(
										ImageDetailActivity.this);
								iv.setScaleType(ScaleType.CENTER_INSIDE);
								String imgUrl = e.attr("src").trim();// src属性链接
								// Relative src values get the host prefix, absolute http or https
								// ones pass unchanged, and an empty src adds no view.
								if (!AbStrUtil.isEmpty(imgUrl) && ! imgUrl.contains("http")) {
									imgUrl = "http://shop.example"+imgUrl;
								}
								if (!AbStrUtil.isEmpty(imgUrl)) {
									linelayout_imgdetail.addView(iv);
									maAbImageLoader.display(iv, imgUrl);
								}
							}
							// The dialog is removed once every image view has been added; onFinish
							// dismisses it too.
							AbDialogUtil
									.removeDialog(ImageDetailActivity.this);
						}
					});

		}
	}
}
