/*
 * Builds the order-confirmation screen and turns it into a real order. handJson posts the ids to a
 * confirm endpoint and splits the response into msp and mKeyList, one group per top-level key. It
 * also accumulates the price and freight totals through cumTotalPrice, and showView renders the
 * buyer header plus one block per key. Whether buyNum is empty picks the mode in both requests:
 * per-cart-item checkout or a single group-buy id with a quantity. The pay button goes through
 * interceptLogin to creatOrderAndGoPay, which posts the order and opens PayActivity. Returning
 * from the address screen reruns handJson, which rebuilds the views, the totals and shipAddrId
 * from scratch.
 */
package com.fennozo.dc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.view.com.ViewHolder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDateUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSONArray;
import com.solderia.shop.dc.model.JsonModel;
import com.solderia.shop.dc.model.OrderDetail;
import com.solderia.shop.dc.model.Product;
import com.solderia.shop.dc.model.ProductOrder;
import com.solderia.shop.dc.model.Users;
import com.solderia.shop.dc.myutil.FastJsonTool;
import com.solderia.shop.dc.myutil.PreciseCompute;
import com.solderia.shop.interfacecommon.ILogin;
import com.fennozo.dc.R;
import com.fennozo.dc.basecommon.BaseFSActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CreatOrderActivity extends BaseFSActivity {

	TextView orderTextView;
	LinearLayout firstViewLayout;
	TextView pay_tv;
	TextView addRes_tv;
	EditText etEditText;

	TextView tv_yunfei;// 运费
	TextView tv_shopPrice;// 合计

	/**
	 * Both are filled by userView from the first confirmed detail; orderDetailNum is later
	 * forwarded to PayActivity as ORDETAIL.
	 */
	private String orderNum;
	private String orderDetailNum;

	private ListView mBugcar_listview;

	ProListProAdapter mProAdapter;

	public static final String INTENT_CIDS_CREATORDER_STR = "cids";
	public static final String INTENT_BUYNUM_CREATORDER_STR = "buyNum";

	/**
	 * Maps each key of the confirm response's data object to the details listed under it, while
	 * mKeyList keeps the order in which the keys were read for display; handJson clears both on
	 * every successful reply.
	 */
	Map<String, List<OrderDetail>> msp = new HashMap<String, List<OrderDetail>>();

	String cids="";
	String buyNum="";
	
	List<String> mKeyList = new ArrayList<String>();

	/**
	 * Set only by userView from the first detail's shipping address, so it stays null until a
	 * confirm request has succeeded.
	 */
	String shipAddrId;
	/**
	 * Running sums fed by cumTotalPrice; yunfei starts null, so handJson must zero both before
	 * accumulating or the first add would start from null.
	 */
	Double totlePrice = 0.0;

	String time;
	
	Double yunfei;//运费
	/**
	 * Holds the two intent extras so they can be handed to interceptLogin together with
	 * ShopCarActivity.class.
	 */
	Map<String, String> seveInstance=new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_createorder);

		// Must run before handJson, which reads cids and buyNum, and the widgets must be bound
		// before any request callback touches them.
		initIntent();
		initTitle();
		intiWedgit();
		mProAdapter = new ProListProAdapter();
		handJson();
		initEvent();
	}

	private void initEvent() {
		pay_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Order creation is reached only through the loginSuccess callback; the extras map
				// and ShopCarActivity.class are passed along to the base-class check.
				interceptLogin(CreatOrderActivity.this, seveInstance, ShopCarActivity.class, new ILogin() {

					@Override
					public boolean loginFure() {
						return false;
					}

					@Override
					public Object loginSuccess() {
						creatOrderAndGoPay();
						
						return null;
					}

				});
				

			}
		});
		addRes_tv.setText("添加地址");
		addRes_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent itIntent = new Intent(CreatOrderActivity.this,
						AddressManagerActivity.class);
				// Any return from the address screen, whatever its result, triggers handJson again
				// in onActivityResult, which reloads the address.
				startActivityForResult(itIntent, 100);
			}
		});
	}

	public void creatOrderAndGoPay() {
		// Without shipAddrId, which only a successful confirm sets, a tap returns silently with no
		// message.
		if (AbStrUtil.isEmpty(cids) || AbStrUtil.isEmpty(shipAddrId)) {
			return;
		}

		List<BasicNameValuePair> paraPairs = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair nameValuePair;
		String url;
		// An empty buyNum means cart checkout: every comma-separated id becomes its own carid
		// pair, so "3,7" sends carid=3 and carid=7 plus shipid. Otherwise the whole cids string
		// goes as weekid with buyNum and no shipid.
		if (AbStrUtil.isEmpty(buyNum)) {
			url = "https://shop.example/app/buy_clearing.shtml";
			String[] string = cids.split(",");
			for (int i=0 ;i<string.length;i++) {
				nameValuePair = new BasicNameValuePair("carid", string[i]);
				paraPairs.add(nameValuePair);
			}
			nameValuePair = new BasicNameValuePair("shipid", shipAddrId);
			paraPairs.add(nameValuePair);
		} else {
			url = "https://shop.example/app/buy_tgOrder.shtml";
			nameValuePair = new BasicNameValuePair("weekid", cids);
			paraPairs.add(nameValuePair);
			nameValuePair = new BasicNameValuePair("buyNum", buyNum);
			paraPairs.add(nameValuePair);
		}

		// The trimmed note is sent in both modes.
		nameValuePair = new BasicNameValuePair("note",
				etEditText.getText().toString().trim());
		paraPairs.add(nameValuePair);

		AbRequestParams params = getAbRequestParams(paraPairs);

		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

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
				dissmiss();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				dissmiss();
				try {
					JsonModel jsonModel = new JsonModel();
					JSONObject jsonObject = jsonModel.handlerJson(content);
					// State 1 is success. If data is null nothing happens and no toast appears;
					// otherwise the created order's number, formatted create time and price are
					// passed to pay together with orderDetailNum from the confirm step.
					if (jsonModel.getState() == 1) {
						if (!jsonObject.isNull("data")) {
							ProductOrder or = FastJsonTool.getBean(jsonObject
									.getJSONObject("data").toString(), ProductOrder.class);
	
							if (or != null) {
								String _orderNum = or.getOrderNum();
								String _time = AbDateUtil.getStringByFormat(
										or.getCreateTime(),
										"yyyy-MM-dd HH:mm:ss");
								String price = String.valueOf(or.getOrderPrice());
								pay(_orderNum, price, _time, orderDetailNum);
							}
						}
					} else {
						AbToastUtil.showToast(CreatOrderActivity.this, "操作失败");
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					AbToastUtil.showToast(CreatOrderActivity.this, "操作失败");
				}
			}

		});

	}

	private void initIntent() {
		Intent it = getIntent();
		if (it != null) {
			cids = it.getStringExtra(INTENT_CIDS_CREATORDER_STR);
			buyNum = it.getStringExtra(INTENT_BUYNUM_CREATORDER_STR);
			seveInstance.put(INTENT_CIDS_CREATORDER_STR, cids);
			seveInstance.put(INTENT_BUYNUM_CREATORDER_STR, buyNum);
		}

	}

	/**
	 * Starts PayActivity with the extras orNum, PRICE, TIME and ORDETAIL, leaving this screen on
	 * the back stack.
	 */
	public void pay(String oId, String price, String times, String orderDetail) {
		Intent itIntent = new Intent(CreatOrderActivity.this, PayActivity.class);
		itIntent.putExtra("orNum", oId);
		itIntent.putExtra("PRICE", price);
		itIntent.putExtra("TIME", times);
		itIntent.putExtra("ORDETAIL", orderDetail);
		startActivity(itIntent);
	}

	private void intiWedgit() {
		orderTextView = (TextView) findViewById(R.id.orderPrice);
		firstViewLayout = (LinearLayout) findViewById(R.id.firstView);
		pay_tv = (TextView) findViewById(R.id.pay_tv);
		addRes_tv = (TextView) findViewById(R.id.addRes_tv);
		etEditText = (EditText) findViewById(R.id.note_tv);
		tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
		tv_shopPrice = (TextView) findViewById(R.id.tv_shopPrice);
	}

	public void handJson() {
		if (AbStrUtil.isEmpty(cids)) {
			return;
		}

		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		// In group-buy mode one cids pair carries the whole string alongside buyNum; in cart mode
		// each comma-separated id becomes a separate cids pair.
		if (!AbStrUtil.isEmpty(buyNum)) {
			BasicNameValuePair nameValuePair = new BasicNameValuePair("cids",
					cids);
			pairs.add(nameValuePair);

			nameValuePair = new BasicNameValuePair("buyNum", buyNum);
			pairs.add(nameValuePair);
		} else {
			String[] string = cids.split(",");
			for (int i=0;i<string.length;i++) {

				BasicNameValuePair nameValuePair = new BasicNameValuePair(
						"cids", string[i]);
				pairs.add(nameValuePair);
			}
		}

		AbRequestParams params = getAbRequestParams(pairs);
		String url = "https://shop.example/app/or_confirmOrder.shtml";

		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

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
				dissmiss();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				dissmiss();
				// Clearing first keeps a repeated call, for example after returning from the
				// address screen, from duplicating blocks and keys.
				firstViewLayout.removeAllViews();
				mKeyList.clear();
				msp.clear();
				com.alibaba.fastjson.JSONObject _JsonObject;
				try {
					_JsonObject = new com.alibaba.fastjson.JSONObject();
					_JsonObject = com.alibaba.fastjson.JSONObject.parseObject(content);

					_JsonObject = _JsonObject
							.getJSONObject("data");

					// Each key of data holds an array of OrderDetail; the key text itself becomes
					// the block header in showView.
					Set<String> set = _JsonObject.keySet();

					Iterator<String> iterator = set.iterator();

					// Reset here so that each reload sums from zero rather than adding on top of
					// the previous reply.
					totlePrice = 0.0;
          yunfei=0.0;
					while (iterator.hasNext()) {
						String key = iterator.next();
						JSONArray _JsonArray = _JsonObject.getJSONArray(key);
						mKeyList.add(key);
						List<OrderDetail> _List = FastJsonTool.getList(
								_JsonArray.toString(), OrderDetail.class);

						cumTotalPrice(_List);

						msp.put(key, _List);
					}
				} catch (Exception e) {
					e.printStackTrace();
					AbToastUtil.showToast(CreatOrderActivity.this, "查询失败");
				}
				// Totals are shown unrounded; tv_shopPrice is never written in this class.
				orderTextView.setText("￥"+totlePrice);
				tv_yunfei.setText("￥"+yunfei);
				
				showView();

			}

		});

	}

	// 计算总价和运费
	public Double cumTotalPrice(List<OrderDetail> _list) {
		// Adds each detail's buyPrice as is (not multiplied by buyNum) and its carriagePrice into
		// the shared fields. For example, prices 10.5 and 4.5 with carriage 2 and 0 give
		// totlePrice 15.0 and yunfei 2.0 after a reset. It returns the running total across
		// earlier keys, or 0.0 for a null or empty list without touching either field.
		double aPrice;
		double tempYunfei;
		if (_list != null && _list.size() > 0) {
			for (int i = 0; i < _list.size(); i++) {
				OrderDetail o = _list.get(i);
				aPrice = o.getBuyPrice();
				tempYunfei=o.getCarriagePrice();
				totlePrice = PreciseCompute.add(totlePrice,aPrice);
				yunfei=PreciseCompute.add(yunfei, tempYunfei);

			}
			return totlePrice;

		}
		return 0.0;
	}

	@SuppressLint("NewApi")
	public void userView() {
		// Buyer, order number, time and shipAddrId all come only from the first detail under the
		// first key; an empty key list skips the header entirely.
		if (mKeyList.size() > 0) {
			ProductOrder order = msp.get(mKeyList.get(0)).get(0)
					.getProductOrder();
			Users u = order.getUsers();

			OrderDetail o = msp.get(mKeyList.get(0)).get(0);
			orderDetailNum = "" + o.getId();
			orderNum = o.getProductOrder().getOrderNum();
			time = AbDateUtil.getStringByFormat(order.getCreateTime(),
					"yyyy-MM-dd HH:mm:ss");

			ImageView user_img = (ImageView) findViewById(R.id.userImage_img);
			TextView userName_tv = (TextView) findViewById(R.id.username_tv);
			TextView address_tv = (TextView) findViewById(R.id.address_tv);
			TextView tel_tv = (TextView) findViewById(R.id.tel_tv);

			String imgUrl = handImgUrl(u.getHeadImgUrl());
			if (imgUrl.isEmpty()) {
				user_img.setBackground(getResources().getDrawable(
						R.drawable.empty_img));
			} else {
				maAbImageLoader.display(user_img, imgUrl);
			}

			String name = u.getUserName();
			if (AbStrUtil.isEmpty(name)) {
				name = "收货人姓名：" + "无";
			}
			userName_tv.setText(name);
			// Written on every successful confirm, which is how a newly chosen address reaches
			// creatOrderAndGoPay.
			shipAddrId = "" + order.getShippingAdr().getId();
			address_tv.setText("收货地址：" + order.getShippingAddress());
			tel_tv.setText(u.getPhoneNumber());
		}

	}

	@SuppressLint("NewApi")
	public void showView() {

		// The header is filled before the blocks so shipAddrId and orderDetailNum are set as soon
		// as the view is built.
		userView();

		for (int i = 0; i < mKeyList.size(); i++) {

			View view1 = mInflater.inflate(
					R.layout.wedgit_createorder_listview_item, null, false);
			TextView addTextView = (TextView) view1
					.findViewById(R.id.address_tv_01);
			LinearLayout layout = (LinearLayout) view1
					.findViewById(R.id.addProsLine);
			String key = mKeyList.get(i);
			addTextView.setText(key);
			List<OrderDetail> _listDetails = msp.get(key);

			for (int j = 0; j < _listDetails.size(); j++) {
				Product product = _listDetails.get(j).getProduct();
				View view = mInflater.inflate(R.layout.wedgit_create_list_item,
						null, false);

				LinearLayout tuihuo = (LinearLayout) view.findViewById(R.id.tuihuo_line);
				tuihuo.setVisibility(View.GONE);
				
				ImageView pro_img = (ImageView) view
						.findViewById(R.id.protuct_img);

				// Only the first ';'-separated image is used; paths without "http" get the host
				// prefix, and the substring check lets https URLs through unchanged.
				String[] urlString = product.getTitleImgUrl().split(";");
				String url = "";
				if (urlString.length > 0) {
					url = urlString[0];
					if (! url.contains("http")) {
						url = "http://shop.example" +url;
					}
				}

				if (!AbStrUtil.isEmpty(url)) {
					maAbImageLoader.display(pro_img, url);
				} else {
					pro_img.setBackground(this.getResources().getDrawable(
							R.drawable.emptyimg));
				}

				TextView proNameTextView = (TextView) view
						.findViewById(R.id.protitle);
				String title = product.getTitle();

				proNameTextView.setText(title);

				TextView proPriceTextView = (TextView) view
						.findViewById(R.id.prodanwei);
				// The unit label joins count and unit, e.g. 3 and "kg" show "3kg", while num_tv
				// shows "x3".
				int num = _listDetails.get(j).getBuyNum();

				proPriceTextView.setText(num + product.getDanWei());

				TextView nuTextView = (TextView) view.findViewById(R.id.num_tv);
				nuTextView.setText("x" + num);

				TextView danweiTextView = (TextView) view
						.findViewById(R.id.propriceTv);
				// The unit price is rounded to two decimals, not multiplied by the count.
				Double aPrice = PreciseCompute.round(product.getPrice(), 2);
				danweiTextView.setText("￥" + aPrice + "/" + product.getDanWei());

				layout.addView(view);
			}

			firstViewLayout.addView(view1);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		handJson();

	}

	/* 对title的一些处理 */
	public void initTitle() {
		/* 获取标题栏 */
		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setPadding(5, 0, 0, 0);// 设置标题栏左边距
		// 设置标题栏背景
		mAbTitleBar.setTitleBarBackgroundColor(Color.WHITE);
		mAbTitleBar.setTitleTextMargin(0, 0, 0, 0);// 设置标题栏中间构件的间距
		// 设置标题内容
		mAbTitleBar.setTitleText("确认订单");
		mAbTitleBar.getTitleTextButton().setTextColor(
				getResources().getColor(R.color.gray5));

		mAbTitleBar.setLogo(R.drawable.titlereturn_selector);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
	}

	/* 对系列的产品的ListView进行处理 */
	public class ProListProAdapter extends BaseAdapter {

		/**
		 * This list shadows the activity's mKeyList and stays empty until setDataSource supplies
		 * one.
		 */
		List<String> mKeyList = new ArrayList<String>();

		public void setDataSource(List<String> mKeyList) {
			this.mKeyList = mKeyList;
		}

		@Override
		public int getCount() {
			return mKeyList.size();
		}

		@Override
		public String getItem(int arg0) {
			return mKeyList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@SuppressLint({ "NewApi", "ViewHolder" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 后续每一个产品的显示
			ViewHolder viewHolder = ViewHolder.get(CreatOrderActivity.this,
					convertView, parent,
					R.layout.wedgit_createorder_listview_item, position);
			TextView addTextView = (TextView) viewHolder.getView(R.id.address_tv);
			LinearLayout layout = (LinearLayout) viewHolder.getView(R.id.addProsLine);
			String key = getItem(position);
			addTextView.setText(key);
			List<OrderDetail> _listDetails = msp.get(key);

			for (int i = 0; i < _listDetails.size(); i++) {
				Product product = _listDetails.get(i).getProduct();
				View view = null;
				view = mInflater.inflate(R.layout.wedgit_create_list_item, null,
						false);

				ImageView pro_img = (ImageView) view
						.findViewById(R.id.protuct_img);

				// The first ';'-separated image path goes through handImgUrl instead of the inline
				// prefix logic used in showView.
				String[] urlString = product.getTitleImgUrl().split(";");
				String url = handImgUrl(urlString[0]);

				if (!AbStrUtil.isEmpty(url)) {
					maAbImageLoader.display(pro_img, url);
				} else {
					pro_img.setBackground(getResources().getDrawable(
							R.drawable.emptyimg));
				}

				TextView proNameTextView = (TextView) view
						.findViewById(R.id.protitle);
				String title = product.getTitle();
				// Titles longer than 7 characters keep their first 6 plus "...", so an 8-character
				// title becomes 6 characters and the ellipsis.
				if (title.length() > 7) {
					title = title.substring(0, 6) + "...";
				}

				proNameTextView.setText(title);

				TextView proPriceTextView = (TextView) view
						.findViewById(R.id.prodanwei);
				int num = _listDetails.get(i).getBuyNum();

				proPriceTextView.setText(num + product.getDanWei());

				TextView nuTextView = (TextView) view.findViewById(R.id.num_tv);
				nuTextView.setText("" + num);

				TextView danweiTextView = (TextView) view
						.findViewById(R.id.propriceTv);
				// Unlike showView, this shows the line price, unit price times count, rounded: 2.5
				// × 3 gives "7.5/kg".
				Double aPrice = PreciseCompute.round(
						PreciseCompute.mul(product.getPrice(), num), 2);
				danweiTextView.setText(String.valueOf(aPrice) + "/"
						+ product.getDanWei());

				layout.addView(view);
			}
			return viewHolder.getConvertView();
		}

	}

}
