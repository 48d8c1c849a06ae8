/*
 * Runs one screen for both account registration and password recovery, chosen by an int extra read
 * from the launching intent. That flag sets which layout row is visible, the title, which server
 * endpoints are posted to, and the request parameter names. Tapping the verify label posts the
 * phone number to a code-sending endpoint and starts a one-second countdown on the handler. The
 * finish button posts phone, password and code. A successful reply stores a login state and offers
 * a dialog that opens the login screen.
 */
package com.fennozo.dc.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.solderia.shop.action.LoginHelp;
import com.solderia.shop.dc.gloab.FSGloab;
import com.fennozo.dc.R;
import com.fennozo.dc.basecommon.BaseFSActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegersterActivity extends BaseFSActivity {

	
	/**
	 * Intent extra key; a value of 1 selects password recovery, while any other value or a missing
	 * extra gives registration.
	 */
	public static final String INTENR_FLAG_STR="flag";
	/**
	 * 0 means registration and 1 means recovery; initIntent sets it before initWedgit reads it.
	 */
	int flag=0;
	String title;
	private TextView mTvgetVerify;
	private Button mBtnFinshRes;
	private EditText meEtTel,mEtPass;
	private EditText mEtverify;
	Handler myHandler;
	/**
	 * Delay in milliseconds between countdown ticks.
	 */
	public static final int STEP = 1000;
	AbHttpUtil mAbHttpUtil ;
	JsonModelHandler mHandlerJsonData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setAbContentView(R.layout.activity_register);
		// Order matters: initIntent sets flag, initWedgit uses flag to choose title, and initTitle
		// then shows title, so moving these calls around would show the wrong title.
		initIntent();
		initWedgit();
		initTitle();
		initEvent();
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(FSGloab.HTTP_CONNECT_TIEMOUT);
		// The constructor stores neither argument; the handler reads this activity's flag and
		// mAbHttpUtil directly.
		mHandlerJsonData=new JsonModelHandler("", "");
		// A no-argument Handler binds to the looper of the thread running onCreate, the main
		// thread, so runnable can update the label directly.
		myHandler = new Handler();
	}
	
	private boolean initIntent(){
		boolean result=false;
		Intent itIntent = getIntent();
		if(itIntent!=null){
			flag=itIntent.getIntExtra(INTENR_FLAG_STR, 0);
			result=true;
		}
		return result;
	}
	
	/**
	 * Seconds left in the countdown; each code request resets it to 60.
	 */
	private volatile int i = 60;
	private volatile boolean getcode = false;
	/**
	 * Each tick reschedules itself one STEP later and pre-decrements i. If the first tick runs 1s
	 * after the click, the label shows 59 and counts down to 1 at 59s. The tick at 60s finds i ==
	 * 1, stops rescheduling and makes the label clickable again.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				// When getcode is true the countdown ends early and the label is re-enabled.
				if (getcode) {
					myHandler.removeCallbacks(this);
					mTvgetVerify.setClickable(true);
					mTvgetVerify.setText("重新获取");
				}else {
					if (i == 1) {
						mTvgetVerify.setClickable(true);
						mTvgetVerify.setText("重新获取");
					}else {
						myHandler.postDelayed(this, STEP);
						mTvgetVerify.setText(new StringBuilder(Integer.toString(--i)).append("秒后重新获取").toString());
					}
				}

			} catch (Exception he) {
				he.printStackTrace();
				System.out.println("exception...");
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes pending ticks so runnable does not touch views after the activity is gone.
		myHandler.removeCallbacks(runnable);
	}

	private void initEvent() {
		this.mTvgetVerify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = meEtTel.getText().toString().trim();
				// With an empty phone nothing happens: no request is sent and the label stays
				// clickable.
				if(!AbStrUtil.isEmpty(phone)){//如果电话不为空
					// Disabling clicks blocks a second request and a second chain of ticks until
					// the countdown ends.
					mTvgetVerify.setClickable(false);
					i = 60;
					// 可以获取
					getcode = false;
					myHandler.postDelayed(runnable, STEP);
					mHandlerJsonData.handlerJsonData(phone);
				}
			}
		});
		/*
		 * 完成注册
		 */
		mBtnFinshRes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Map<String, String> _msp=new HashMap<String, String>();
				String url="https://api.example/app/lg_toRegister.shtml";
				// The two modes post the same three trimmed fields under different parameter names
				// to different endpoints.
				if(flag==1){//忘记密码
					url="https://api.example/app/lg_findpassword.shtml";
					_msp.put("ph_num", meEtTel.getText().toString().trim());
					_msp.put("us_pwd", mEtPass.getText().toString().trim());
					_msp.put("r_code", mEtverify.getText().toString().trim());
				}else{
					_msp.put("userName", meEtTel.getText().toString().trim());
					_msp.put("passWord", mEtPass.getText().toString().trim());
					_msp.put("randCode", mEtverify.getText().toString().trim());
				}
				RegersterActivity.this.register(url, _msp);
			}
		});
	}
	
	/*
	 * 注册跟找密码服务
	 */
	public void  register(String url,Map<String, String> abParams){
		// A failure only shows a toast; onStart and onFinish do nothing.
		mAbHttpUtil.post(url,this.getAbRequestParams(abParams), new AbStringHttpResponseListener() {


			@Override
			public void onStart() {}
			@Override
			public void onFinish() {}
			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				AbToastUtil.showToast(RegersterActivity.this, "操作失败");
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				JSONObject mBaseJsonObject;
				try {
					mBaseJsonObject = new JSONObject(content);
					// state 0 shows the server's error text as a toast with no dialog, and any
					// other value counts as success. A missing key throws JSONException, which is
					// caught and printed, so the user sees nothing.
					int state=mBaseJsonObject.getInt("state");
					String msg="";
					String sure="";
					if(state==0){
						String error=mBaseJsonObject.getString("error");
						AbToastUtil.showToast(RegersterActivity.this, error);
						return;
					}else{
						// The login state is stored before the dialog opens, so it is saved
						// whichever button is chosen.
						LoginHelp.saveLoginState(LoginHelp.State.FURE.toValue(), getApplicationContext());
						msg="操作成功!是否马上去登录";
						sure="确定";
					}
					 new AlertDialog.Builder(RegersterActivity.this).setTitle("提示")
					.setMessage(msg)
					.setPositiveButton(sure, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// finish() is not called, so this screen stays in the back stack under
							// the login screen.
							Intent itIntent=new Intent(RegersterActivity.this,LoginActivity.class);
							startActivity(itIntent);
						}
					})
					.setNegativeButton("返回", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				

				
			}


		});
	}
	
	private void initWedgit() {
		meEtTel=(EditText) findViewById(R.id.et_tel);
		mEtPass=(EditText) findViewById(R.id.et_pass);
		LinearLayout LinePass=(LinearLayout) findViewById(R.id.line);
		
		LinearLayout layout=(LinearLayout) findViewById(R.id.registerLine);
		// Recovery mode hides the registerLine row.
		if(flag==1){//忘记密码
			layout.setVisibility(View.GONE);
			title="找回密码";
		}
		else{
			layout.setVisibility(View.VISIBLE);
			title="注册";
		}
		mEtverify=(EditText) findViewById(R.id.et_verify);//验证码
		mTvgetVerify = (TextView) findViewById(R.id.tv_getverify);//获取验证码
		mBtnFinshRes=(Button) findViewById(R.id.btn_regersiter);//注册
	}
	
	
	@SuppressLint("ResourceAsColor") 
	public void initTitle() {
		AbTitleBar mAbTitleBar=getTitleBar();
		mAbTitleBar.setPadding(5,0, 0, 0);
		mAbTitleBar.setTitleBarBackgroundColor(0xFFFFFFFF);
		mAbTitleBar.setTitleTextMargin(0, 0, 0, 0);
		mAbTitleBar.setTitleText(title);
		mAbTitleBar.getTitleTextButton().setTextColor(
				getResources().getColor(R.color.gray5));
		mAbTitleBar.setLogo(R.drawable.titlereturn_selector);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		
	}
	
	  /**
	   * 获取手机验证码服务
	   *
	   */
	  protected class JsonModelHandler  {
	    /**
	     * Starts as the registration code endpoint. handlerJsonData replaces it with the recovery
	     * endpoint when flag is 1, and flag is set only in initIntent.
	     */
	    String url="https://api.example/app/lg_sendPhoneCode.shtml";
	    
	    public JsonModelHandler(String account_key, String state_login) {
	
	    }

	    public void handlerJsonData(String phone) {
	    	Map<String, String> _msp=new HashMap<String, String>();
	    	_msp.put("phone", phone);
	    	if(flag==1){
	    		url="https://api.example/app/lg_findPwdsendPhoneCode.shtml";
	    	}
	    	
	    	mAbHttpUtil.post(url, getAbRequestParams(_msp), new AbStringHttpResponseListener() {


				@Override
				public void onStart() {
				}
				@Override
				public void onFinish() {
				}
				// A failure is silent, and the countdown keeps running.
				@Override
				public void onFailure(int statusCode, String content,Throwable error) {
				}
				
				@Override
				public void onSuccess(int statusCode, String content) {
					if (!AbStrUtil.isEmpty(content)) {
						JSONObject mBaseJsonObject;
						try {
							mBaseJsonObject = new JSONObject(content);
							// get throws JSONException when "data" is absent, so such a reply
							// skips the state check.
							Object data=mBaseJsonObject.get("data");
							int state=mBaseJsonObject.getInt("state");
							String msg=mBaseJsonObject.getString("msg");
							// Only state 0 shows the server message in a dialog; on success the
							// running countdown is the only feedback.
							if(state==0){
								AbDialogUtil.showAlertDialog(RegersterActivity.this, msg);
							}
						}catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
	    

	    }

	  }

}
