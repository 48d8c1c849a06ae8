/*
 * Collects a phone number and password and posts them as a login form. On an accepted reply it
 * stores the user record, login state and account id through LoginHelp, then starts whatever
 * Intent LoginHelp.loginSuccess builds from the application's aLogin value. That screen is started
 * for a result so that onActivityResult closes this one when it returns, and onNewIntent closes it
 * too. The title bar's register text and the forgot-password link both open RegersterActivity,
 * with flag 0 and 1 respectively.
 */
package com.fennozo.dc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.solderia.shop.action.LoginHelp;
import com.solderia.shop.dc.model.JsonModel;
import com.solderia.shop.dc.model.Users;
import com.fennozo.dc.R;
import com.fennozo.dc.application.FennoZoApplication;
import com.fennozo.dc.basecommon.BaseFSActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseFSActivity {

	// 手机号
	private EditText meEtTel;
	// 密码
	private EditText mEtPass;
	// 忘记密码
	private TextView mtvgetPass;
	// 登陆
	private Button mBtn_login;
	/**
	 * Created on the first submit and reused afterwards; each reply is parsed into it, and its
	 * state, login flag and message are read back from it.
	 */
	JsonModel mJsonModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_login);
		initTitle();
		initWedgit();
	}

	private void initWedgit() {
		meEtTel = (EditText) findViewById(R.id.et_tel);
		mEtPass = (EditText) findViewById(R.id.et_pass);
		mtvgetPass = (TextView) findViewById(R.id.tv_forgetPass);
		mBtn_login = (Button) findViewById(R.id.btn_login);
		mBtn_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both fields are trimmed, so input made only of spaces counts as empty and
				// returns before any request is sent.
				String userName = meEtTel.getText().toString().trim();
				String passWord = mEtPass.getText().toString().trim();
				if (AbStrUtil.isEmpty(userName) || AbStrUtil.isEmpty(passWord)) {
					AbToastUtil.showToast(LoginActivity.this, "账户或密码不能为空！");
					return;
				} else {
					if (mJsonModel == null)
						mJsonModel = new JsonModel();
					Map<String, String> params = new HashMap<String, String>();
					params.put("userName", userName);
					params.put("passWord", passWord);
					// The inherited mAbHttpUtil sends the form, and the outcome arrives in the
					// listener below, where onStart and onFinish do nothing.
					mAbHttpUtil
							.post("https://shengxian.example/app/lg_toLogin.shtml",
									getAbRequestParams(params),
									new AbStringHttpResponseListener() {

										@Override
										public void onStart() {
										}

										@Override
										public void onFinish() {
										}

										@Override
										public void onFailure(int statusCode,
												String content, Throwable error) {
											AbToastUtil.showToast(
													LoginActivity.this, "登录失败");
										}

										@Override
										public void onSuccess(int statusCode,
												String content) {
											// The returned object is kept because the user data is
											// extracted from it later with getJsonDataObject.
											JSONObject jsonObject = mJsonModel
													.handlerJson(content);
											// The login flag arrives as a string and is converted
											// to an int here so it can be compared with
											// LoginHelp.State.SUCCESS.
											int login = Integer
													.valueOf(mJsonModel
															.getStateLogin());

											int state = mJsonModel.getState();
											// There are two checks: the reply's state must equal
											// STATE1, or its message is shown and nothing is
											// saved; only then does the login flag choose between
											// saving the user and a failure toast.
											if (state != LoginHelp.State.STATE1
													.toValue()) {
												AbToastUtil.showToast(
														LoginActivity.this,
														mJsonModel.getMsg());
												return;
											} else {
												try {
													if (login == LoginHelp.State.SUCCESS.toValue()) {
														Users user = null;
														user = LoginHelp
																.saveUserInfo(mJsonModel
																		.getJsonDataObject(
																				jsonObject)
																		.toString());
														// saveUserInfo runs first because the Users it
														// returns supplies the uid that is stored as the
														// account id.
														LoginHelp
																.saveLoginState(
																		login,
																		getApplicationContext());
														// Appending "" turns the uid into the string form
														// that saveAcountState takes.
														String id = user
																.getUid()
																+ "";
														LoginHelp
																.saveAcountState(
																		id, getApplicationContext());
														FennoZoApplication.getInstanceApplication();
														Intent itIntent = (Intent) LoginHelp
																.loginSuccess(FennoZoApplication
																		.getInstanceApplication().aLogin);
														// The request code is 0 and the result is not
														// inspected; starting for a result only ensures that
														// onActivityResult fires and closes this screen.
														startActivityForResult(
																itIntent, 0);
													} else {
														AbToastUtil.showToast(
																LoginActivity.this,
																"登录失败");
													}
												} catch (Exception e) {
													// Any exception thrown while saving or building the
													// next Intent ends in the same failure toast as a
													// rejected login.
													e.printStackTrace();
													AbToastUtil.showToast(
															LoginActivity.this,
															"登录失败");
												}
											}

										}
									});
				}

			}
		});
		mtvgetPass.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent itIntent = new Intent(LoginActivity.this,
						RegersterActivity.class);
				// flag 1 marks the forgot-password entry, as opposed to the title bar's register
				// link, which passes 0.
				itIntent.putExtra("flag", 1);
				startActivity(itIntent);
			}
		});

	}

	/**
	 * Finishes whatever the requestCode or resultCode, so returning from the post-login screen
	 * always closes the login screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}

	/**
	 * If this instance receives a new Intent, it closes instead of showing the form again.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		finish();
	}

	public void initTitle() {
		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleBarBackgroundColor(Color.WHITE);
		mAbTitleBar.setTitleTextMargin(0, 0, 15, 0);
		mAbTitleBar.setTitleText("登录     ");
		mAbTitleBar.getTitleTextButton().setTextColor(
				getResources().getColor(R.color.gray5));
		mAbTitleBar.clearRightView();
		mAbTitleBar.setLogo(R.drawable.titlereturn_selector);
		// The shared right-view layout is reused: its OK button is hidden and its text view
		// becomes the register link.
		View rightViewOk = mInflater.inflate(
				R.layout.widget_titlebar_right_history, null);
		rightViewOk.setBackgroundColor(Color.WHITE);
		mAbTitleBar.addRightView(rightViewOk);

		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		Button myButton = (Button) rightViewOk.findViewById(R.id.okBtn);
		myButton.setVisibility(View.GONE);

		TextView tvTextView = (TextView) rightViewOk.findViewById(R.id.tv);
		tvTextView.setVisibility(View.VISIBLE);
		tvTextView.setText("注册");
		tvTextView.setTextColor(getResources().getColor(R.color.gray5));
		tvTextView.setTextSize(13);
		tvTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent itIntent=new Intent(LoginActivity.this,RegersterActivity.class);
				itIntent.putExtra("flag", 0);
				startActivity(itIntent);
			}
		});
	}
}
