/*
 * Shows a list of shipping addresses and lets each one be edited or deleted, or a new one added.
 * handlerJson posts to the list endpoint, turns the "data" array into ShippingAdr objects and
 * hands them to AddressListAdapter, whose rows carry edit and delete actions. A delete goes
 * through del and HttpMiniResponse, and mListener reloads the whole list through handlerJson when
 * the server reports state 1. Editing or adding opens AddressManagerActivity, and the list is
 * fetched only in onCreate and after a successful delete.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.network.toolbox.Response;
import com.ab.network.toolbox.VolleyError;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.solderia.shop.dc.model.ComArea;
import com.solderia.shop.dc.model.JsonModel;
import com.solderia.shop.dc.model.ShippingAdr;
import com.solderia.shop.dc.model.Users;
import com.solderia.shop.dc.myutil.FastJsonTool;
import com.solderia.shop.dc.networkservice.HttpMiniResponse;
import com.fennozo.dc.R;
import com.fennozo.dc.basecommon.BaseFSActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description 管理我的收货地址
 */
public class AddressListActivity extends BaseFSActivity {

	private ListView mListView;
	/**
	 * Created once in initWedgit; each successful load swaps its data, so the ListView keeps the
	 * same adapter.
	 */
	AddressListAdapter mAddressListAdapter;

	/**
	 * Receives the delete result from del. State 1 re-runs handlerJson, so the deleted row
	 * disappears because the whole list is reloaded, not because it is removed locally; any other
	 * state only shows a toast and leaves the list as it was.
	 */
	private Response.Listener<String> mListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			JsonModel j = new JsonModel();
			j.handlerJson(response);

			if (j.getState() == 1) {
				handlerJson();
			} else {
				AbToastUtil.showToast(AddressListActivity.this, "删除失败");
			}
		}
	};
	/**
	 * Network or HTTP failures of the delete request end here, and the list is not touched.
	 */
	private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			AbToastUtil.showToast(AddressListActivity.this, "删除失败");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_addresslist);

		initWedgit();
		initTitle();
		// initWedgit has to run before handlerJson, because the success callback writes into
		// mAddressListAdapter.
		handlerJson();
	}

	private void initWedgit() {

		mListView = (ListView) findViewById(R.id.listview);
		mAddressListAdapter = new AddressListAdapter();
		mListView.setAdapter(mAddressListAdapter);

	}

	/**
	 * 功能描述：网络请求数据并解析json
	 */
	public void handlerJson() {
		// The list request adds no fields of its own; whatever is sent comes from
		// getAbRequestParams applied to this empty map.
		Map<String, String> _mspMap = new HashMap<String, String>();

		String url = "https://api.example/app/or_addressList.shtml";
		mAbHttpUtil.post(url, getAbRequestParams(_mspMap),
				new AbStringHttpResponseListener() {
					// onStart shows the progress dialog, and onFinish, onFailure and onSuccess
					// each dismiss it, so it closes whatever the outcome.
					@Override
					public void onStart() {
						// 开始执行前
						showDialog();
					}

					@Override
					public void onFinish() {
						// 开始执行后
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

						JsonModel jsonModel = new JsonModel();
						JSONObject jsonObject = jsonModel.handlerJson(content);

						try {
							// A state other than 1 only shows a toast; the "data" array below is
							// still read whatever the state.
							if (jsonModel.getState() == 1) {

							} else {
								AbToastUtil.showToast(AddressListActivity.this,
										"请求失败");
							}

							// A missing "data" key, or one that is not an array, throws
							// JSONException, which the catch below answers with the same toast.
							JSONArray jsonArray = jsonObject
									.getJSONArray("data");

							List<ShippingAdr> _list = FastJsonTool.getList(
									jsonArray.toString(), ShippingAdr.class);
							// setDataSource only replaces the list reference, so
							// notifyDataSetChanged is needed for the ListView to redraw with the
							// new rows.
							mAddressListAdapter.setDataSource(_list);
							mAddressListAdapter.notifyDataSetChanged();

						} catch (JSONException e) {

							e.printStackTrace();
							AbToastUtil.showToast(AddressListActivity.this,
									"请求失败");
						}

					}
				});
	}

	@SuppressLint("NewApi")
	public void userView() {

	}

	public void initTitle() {
		AbTitleBar mAbTitleBar = this.getTitleBar();

		mAbTitleBar.setTitleBarBackgroundColor(0xffffffff);
		mAbTitleBar.setTitleTextMargin(0, 0, 15, 0);
		mAbTitleBar.setTitleText("我的收货地址");
		mAbTitleBar.getTitleTextButton().setTextColor(
				getResources().getColor(R.color.gray5));

		mAbTitleBar.clearRightView();
		mAbTitleBar.setLogo(R.drawable.titlereturn_selector);

		// The right side of the title bar reuses a layout holding both a button and a text view;
		// the button is hidden and the text view becomes the "添加" action.
		View rightViewOk = mInflater.inflate(
				R.layout.widget_titlebar_right_history, null);
		rightViewOk.setBackgroundColor(Color.WHITE);
		mAbTitleBar.addRightView(rightViewOk);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		Button okBtn = (Button) rightViewOk.findViewById(R.id.okBtn);
		okBtn.setVisibility(View.GONE);
		TextView tvTextView = (TextView) rightViewOk.findViewById(R.id.tv);
		tvTextView.setVisibility(View.VISIBLE);
		tvTextView.setText("添加");
		tvTextView.setTextColor(getResources().getColor(R.color.gray5));
		tvTextView.setTextSize(13);
		tvTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// No extras are put, so AddressManagerActivity reads INTENT_FLAG_STR as 0 and
				// opens in add mode.
				Intent itIntent = new Intent(AddressListActivity.this,
						AddressManagerActivity.class);
				startActivity(itIntent);
			}

		});
	}

	/**
	 * 
	 * @description 刪除地址
	 * @param sid
	 */
	public void del(String sid) {
		// Besides sid, the delete request carries state_Acount under "acount_key" and state_Login
		// under its own name; the + "" turns them into strings for the map.
		Map<String, String> msp = new HashMap<String, String>();
		msp.put("acount_key", state_Acount + "");
		msp.put("state_Login", state_Login + "");
		msp.put("sid", sid);

		// postRequest is given the URL, the parameters and both listeners before postMini is
		// called; the reply arrives at mListener or mErrorListener.
		HttpMiniResponse hMiniRes = HttpMiniResponse
				.getInstance(AddressListActivity.this);
		hMiniRes.postRequest("https://api.example/app/lg_delShippAdr.shtml", msp, mListener,
				mErrorListener);
		hMiniRes.postMini();

	}

	/**
	 * A non-static inner class, so getView can start activities and call del on the enclosing
	 * AddressListActivity.
	 */
	public class AddressListAdapter extends BaseAdapter {
		/**
		 * Starts as an empty list, so getCount returns 0 until the first load completes.
		 */
		List<ShippingAdr> _list = new ArrayList<ShippingAdr>();

		public void setDataSource(List<ShippingAdr> _list) {
			this._list = _list;
		}

		public int getCount() {
			return _list.size();
		}

		public ShippingAdr getItem(int position) {
			return _list.get(position);
		}

		/**
		 * Row ids are positions, not address ids; the address id is read from the item itself as
		 * sid.
		 */
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "NewApi", "ViewHolder" })
		public View getView(int position, View view, ViewGroup parent) {
			// The recycled row is fetched before the user check; it is bound below for an address
			// with a user and discarded otherwise.
			ViewHolder viewHolder = ViewHolder.get(AddressListActivity.this,
					view, parent,
					R.layout.wedgit_addresslist_listview_item, position);

			final ShippingAdr ship = getItem(position);
			final String sid = ship.getId() + "";
			final Users u = ship.getUsers();
			final ComArea c = ship.getComArea();

			// An address without a user is returned with no fields bound and no click handlers
			// set, in a fresh row, so a recycled one keeps nothing of the previous address.
			if (null == u) {
				return ViewHolder.get(AddressListActivity.this, null, parent,
						R.layout.wedgit_addresslist_listview_item, position).getConvertView();
			}

			else {

				ImageView user_img = (ImageView) viewHolder
						.getView(R.id.userImage_img);
				TextView userName_tv = (TextView) viewHolder
						.getView(R.id.username_tv);
				TextView address_tv = (TextView) viewHolder
						.getView(R.id.address_tv);
				TextView tel_tv = (TextView) viewHolder.getView(R.id.tel_tv);
				TextView edit_tv = (TextView) viewHolder.getView(R.id.edit_tv);
				TextView del_tv = (TextView) viewHolder.getView(R.id.del_tv);
				// 0是,1 非
				int state = ship.getDefaultState();

				// Following the 0/1 rule above, 0 marks the default address and shows the mren
				// badge; INVISIBLE rather than GONE keeps the badge's space for the other rows.
				if (state == 0) {
					user_img.setVisibility(View.VISIBLE);
					user_img.setBackground(getResources().getDrawable(
							R.drawable.mren));
				} else {
					user_img.setVisibility(View.INVISIBLE);
				}

				String name =ship.getShippingName();
				
				// An empty name is shown as the placeholder "收货人姓名" only on screen; userName below
				// still holds the raw value that the edit page receives.
				if (AbStrUtil.isEmpty(name)) {
					
					name = "收货人姓名";
				}
				
				
				
				userName_tv.setText(name);
				
				
				final String userName = ship.getShippingName();
				// 地址
				final String quyuStr = c.getComArea().getComArea().getName()
						+ c.getComArea().getName() + c.getName();
				// The area id goes to the edit page under INTENT_ADDRESSID_STR, where it becomes
				// aid and satisfies the area check at submit without a new pick.
				final String addId = c.getId();
				final String addDetail = ship.getAddress();
				address_tv.setText(quyuStr + addDetail);
				final String tel = ship.getPhone();
				final String email = ship.getPostcode();

				final int defState = ship.getDefaultState();
				tel_tv.setText(tel);

				// Each extra matches what AddressManagerActivity.initIntent reads back, and
				// INTENT_FLAG_STR set to 1 switches that page into edit mode.
				edit_tv.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						Intent itIntent = new Intent(AddressListActivity.this,
								AddressManagerActivity.class);
						itIntent.putExtra(
								AddressManagerActivity.INTENT_SID_STR, sid);

						itIntent.putExtra(
								AddressManagerActivity.INTENT_USERNAME_STR,
								userName);

						// 省市街道
						itIntent.putExtra(
								AddressManagerActivity.INTENT_ADDRESS_STR,
								quyuStr);
						itIntent.putExtra(
								AddressManagerActivity.INTENT_ADDRESSDETAIL_STR,
								addDetail);
						itIntent.putExtra(
								AddressManagerActivity.INTENT_TEL_STR, tel);

						itIntent.putExtra(
								AddressManagerActivity.INTENT_EMAIL_STR, email);

						itIntent.putExtra(
								AddressManagerActivity.INTENT_ADDDEF_STR,
								defState);

						itIntent.putExtra(
								AddressManagerActivity.INTENT_FLAG_STR, 1);

						itIntent.putExtra(
								AddressManagerActivity.INTENT_ADDRESSID_STR,
								addId);

						startActivity(itIntent);
					}
				});

				// The row stays on screen until mListener reloads the list after the server
				// confirms the delete.
				del_tv.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						del(sid);

					}
				});

				view = viewHolder.getConvertView();
			}

			return view = viewHolder.getConvertView();
		}
	}

}
