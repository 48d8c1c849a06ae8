/*
 * Form for adding a new shipping address or editing an existing one, chosen by the INTENT_FLAG_STR
 * extra. onCreate binds the views first, then initIntent fills them from the extras in edit mode
 * and sets the title, then initEvent attaches the listeners. Tapping the area field opens
 * AddressWedgitActicity, and onActivityResult stores the chosen area's name and its id in aid.
 * Submit checks the fields, then posts them to the edit or the add endpoint and shows a toast with
 * the outcome while the page stays open.
 */
package com.fennozo.dc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.solderia.shop.dc.model.JsonModel;
import com.fennozo.dc.R;
import com.fennozo.dc.basecommon.BaseFSActivity;
import com.fennozo.dc.wedgitactivity.AddressWedgitActicity;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @description 新增/编辑地址
 * 
 */
public class AddressManagerActivity extends BaseFSActivity {

	// 从列表传过来的参数信息
	public static final String INTENT_SID_STR = "shipid";
	/**
	 * Except for ADDRESS and flagAction, these key strings are the same as the request parameter
	 * names used at submit; AddressListActivity fills them when it opens an edit.
	 */
	public static final String INTENT_USERNAME_STR = "name";
	public static final String INTENT_TEL_STR = "phone";
	public static final String INTENT_EMAIL_STR = "postcode";
	public static final String INTENT_ADDDEF_STR = "def";
	public static final String INTENT_ADDRESS_STR = "ADDRESS";
	public static final String INTENT_ADDRESSID_STR = "city";
	public static final String INTENT_ADDRESSDETAIL_STR = "street";
	public static final String INTENT_FLAG_STR = "flagAction";

	/**
	 * isMr_et shows 是 or 否 for the default flag, and a tap on it toggles the choice.
	 */
	private EditText addRes_et, addResDetail_et, tel_et, email_et, name_et,
			isMr_et;

	private int flag = 0;
	/**
	 * b starts true, and an edit sets it from the incoming default flag. A tap while b is true
	 * selects 是 (0), otherwise 否 (1), and each later tap alternates.
	 */
	private boolean b = true;

	private Button submit_btn;

	/* 地址选择页的请求码与返回数据键 */
	private final int INTENT_RESULT_ADDRESSWEDGITACTIVITY = 10;
	private final String INTENT_ADDRESSWEDGITACTIVITY_ADDRESS_STR = "address";
	private final String INTENT_ADDRESSWEDGITACTIVITY_ISABLE_INT = "isable";
	private final String INTENT_ADDRESSIDWEDGITACTIVITY_ISABLE_INT = "cid";

	/**
	 * Area id, sent as "city". Empty means no area has been chosen, and submit refuses until it is
	 * set from the edit extra or from the picker.
	 */
	String aid = "";

	String SID = "";
	String USERNAME = "";
	String TEL = "";
	String EMAIL = "";
	String ADDRESS = "";
	String ADDRESSDETAIL = "";
	String ADDID = "";
	int ADDDEF = 0;
	/**
	 * 1 means edit, as when opened from the list with extras, and any other value means add; it
	 * picks both the title and the endpoint.
	 */
	int flagAdd = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_addressmanager);

		// initWedgit must come first, because initIntent writes into the EditTexts and would
		// otherwise find the fields still null.
		initWedgit();
		initIntent();
		initEvent();
	}

	private void initIntent() {
		Intent itIntent = getIntent();
		if (itIntent != null) {
			flagAdd = itIntent.getIntExtra(INTENT_FLAG_STR, 0);

			if (flagAdd == 1) {// 从地址列表过来

				SID = itIntent.getStringExtra(INTENT_SID_STR);
				USERNAME = itIntent.getStringExtra(INTENT_USERNAME_STR);
				TEL = itIntent.getStringExtra(INTENT_TEL_STR);
				EMAIL = itIntent.getStringExtra(INTENT_EMAIL_STR);
				ADDRESS = itIntent.getStringExtra(INTENT_ADDRESS_STR);
				ADDRESSDETAIL = itIntent
						.getStringExtra(INTENT_ADDRESSDETAIL_STR);
				ADDDEF = itIntent.getIntExtra(INTENT_ADDDEF_STR, 0);
				// b starts opposite to the stored flag, so the first tap flips it: a default
				// address (ADDDEF 0) shows 是 with b false, and one tap moves it to 否 with ADDDEF
				// 1.
				b = ADDDEF != 0;
				aid = itIntent.getStringExtra(INTENT_ADDRESSID_STR);

				addRes_et.setText(ADDRESS);
				addResDetail_et.setText(ADDRESSDETAIL);
				name_et.setText(USERNAME);
				tel_et.setText(TEL);
				email_et.setText(EMAIL);
				isMr_et.setTextColor(getResources().getColor(R.color.white));
				isMr_et.setBackgroundColor(getResources()
						.getColor(R.color.green));

				if (ADDDEF == 0) {
					// 0 默认
					isMr_et.setText("是");
				} else {

					isMr_et.setText("否");
				}
				initTitle("编辑地址");
			} else {
				// 0 新增
				initTitle("添加地址");

			}
		}
	}

	private void initEvent() {

		addRes_et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent itIntent = new Intent(AddressManagerActivity.this,
						AddressWedgitActicity.class);
				startActivityForResult(itIntent,
						INTENT_RESULT_ADDRESSWEDGITACTIVITY);
			}
		});

		isMr_et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isMr_et.setTextColor(getResources().getColor(R.color.white));
				isMr_et.setBackgroundColor(getResources().getColor(
						R.color.green));
				// In add mode b is still true and ADDDEF is 0, so the first tap selects 是, the
				// same value that is sent if the user never taps.
				if (b) {
					b = false;
					isMr_et.setText("是");
					flag = 0;
					ADDDEF = 0;
				} else {
					b = true;
					isMr_et.setText("否");
					flag = 1;
					ADDDEF = 1;
				}

			}
		});

		submit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks stop at the first missing field, in the order area, detail, phone,
				// postcode, name, so one tap shows at most one toast.
				if (AbStrUtil.isEmpty(aid)) {
					AbToastUtil.showToast(AddressManagerActivity.this,
							"请选择收货区域");
				}

				else if (AbStrUtil.isEmpty(addResDetail_et.getText().toString())) {
					AbToastUtil.showToast(AddressManagerActivity.this,
							"请填写详细地址");
				} else if (AbStrUtil.isEmpty(tel_et.getText().toString())) {
					AbToastUtil.showToast(AddressManagerActivity.this,
							"请填写联系电话");
				}

				else if (AbStrUtil.isEmpty(email_et.getText().toString())) {
					AbToastUtil
							.showToast(AddressManagerActivity.this, "请填写邮编");
				} else if (AbStrUtil.isEmpty(name_et.getText().toString())) {
					AbToastUtil.showToast(AddressManagerActivity.this,
							"请填写收货人姓名");
				}

				else {

					// Values are trimmed only here, after the emptiness checks, which ran on the
					// untrimmed text.
					ADDRESSDETAIL = addResDetail_et.getText().toString()
							.trim();
					TEL = tel_et.getText().toString().trim();

					EMAIL = email_et.getText().toString().trim();

					USERNAME = name_et.getText().toString().trim();

					/* 请求网络 */

					Map<String, String> _msp = new HashMap<String, String>();
					String url = "";
					// Both endpoints receive the same parameter set; in add mode SID is still the
					// empty string it started as.
					if (flagAdd == 1) {
						url = "https://api.example/app/lg_editAdr.shtml";
					} else {
						url = "https://api.example/app/lg_setAdd.shtml";

					}

					_msp.put("shipid", SID);
					_msp.put("phone", TEL);

					_msp.put("postcode", EMAIL);

					_msp.put("city", aid);

					_msp.put("name", USERNAME);

					_msp.put("street", ADDRESSDETAIL);

					// ADDDEF is sent as "0" or "1", where 0 means default.
					_msp.put("def", ADDDEF + "");

				
					mAbHttpUtil.post(url, getAbRequestParams(_msp),
							new AbStringHttpResponseListener() {

								@Override
								public void onStart() {

								}

								@Override
								public void onSuccess(int statusCode,
										String content) {

									JsonModel jsonModel = new JsonModel();
									jsonModel.handlerJson(content);

									// Only the state field decides which toast appears; the page
									// stays open in both cases.
									if (jsonModel.getState() == 1) {
										AbToastUtil.showToast(
												AddressManagerActivity.this,
												"操作成功");
									} else {
										AbToastUtil.showToast(
												AddressManagerActivity.this,
												"操作失败");
									}

								}

								@Override
								public void onFinish() {

								}

								@Override
								public void onFailure(int statusCode,
										String content, Throwable error) {
									AbToastUtil.showToast(
											AddressManagerActivity.this,
											"操作失败");
								}
							});
				}

			}
		});

	}

	public void initTitle(String title) {
		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setPadding(5, 0, 0, 0);
		mAbTitleBar.setTitleBarBackgroundColor(0xffffffff);
		mAbTitleBar.setTitleTextMargin(0, 0, 0, 0);
		mAbTitleBar.setTitleText(title);
		mAbTitleBar.getTitleTextButton().setTextColor(
				getResources().getColor(R.color.gray5));

		mAbTitleBar.setLogo(R.drawable.titlereturn_selector);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
	}

	private void initWedgit() {
		addRes_et = (EditText) findViewById(R.id.addRes_et);
		addResDetail_et = (EditText) findViewById(R.id.addResDetail_et);
		tel_et = (EditText) findViewById(R.id.tel_et);
		email_et = (EditText) findViewById(R.id.email_et);
		name_et = (EditText) findViewById(R.id.name_et);
		isMr_et = (EditText) findViewById(R.id.isMr_et);
		submit_btn = (Button) findViewById(R.id.submit_btn);
	}

	/**
	 * 接收地址选择页返回的区域名称和区域id
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// resultCode is not checked, so any return from the picker that carries extras updates the
		// field.
		case INTENT_RESULT_ADDRESSWEDGITACTIVITY:
			if (data != null) {
				Bundle bundle = data.getExtras();

				if (bundle != null) {
					addRes_et.setText(bundle
							.getString(INTENT_ADDRESSWEDGITACTIVITY_ADDRESS_STR));

					bundle.getInt(INTENT_ADDRESSWEDGITACTIVITY_ISABLE_INT);
					// With "" as the default, a result without "cid" resets aid to empty, and the
					// next submit asks for an area again.
					aid = bundle.getString(
							INTENT_ADDRESSIDWEDGITACTIVITY_ISABLE_INT, "");
				}

			}
			break;
		}
	}

}
