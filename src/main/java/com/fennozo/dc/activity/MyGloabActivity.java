/*
 * Builds the shop's account screen: a profile header, four order-status shortcuts with counts, a
 * hotline row, and rows for favourites, all orders, logout and three web pages. onCreate binds the
 * views, attaches the click handlers, styles the title bar and bottom bar, and then sends two
 * POSTs. handlerJson fills the header and counts, and callTel fills the hotline number. onResume
 * repeats handlerJson, so the counts are fetched again each time the screen returns to the front.
 * Rows that need a signed-in user check LoginHelp's saved state. If that state is not SUCCESS, a
 * LoginImpl naming the target activity and any extras is stored in the application singleton's
 * aLogin field before LoginActivity is started.
 */
package com.fennozo.dc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.fragment.AbAlertDialogFragment.AbDialogOnClickListener;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.network.toolbox.Response;
import com.ab.network.toolbox.VolleyError;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.solderia.shop.action.LoginHelp;
import com.solderia.shop.dc.model.JsonModel;
import com.solderia.shop.dc.model.Myinfo;
import com.solderia.shop.dc.model.Users;
import com.solderia.shop.dc.myutil.FastJsonTool;
import com.solderia.shop.dc.networkservice.HttpMiniResponse;
import com.solderia.shop.interfacecommon.LoginImpl;
import com.fennozo.dc.R;
import com.fennozo.dc.application.FennoZoApplication;
import com.fennozo.dc.basecommon.BaseFSActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MyGloabActivity extends BaseFSActivity {
	/**
	 * Passed to initButtomByIndex in onCreate, together with the bottom bar view, to identify this
	 * screen there.
	 */
	public static final int ACTIVITY_INDEX_INT = 3;
	private RelativeLayout mZhuxiaoRelative;
	private RelativeLayout mShoucangRelativel;
	private RelativeLayout mAllOrderRelativeLayout;
	private RelativeLayout mRexianRelativel;
	private RelativeLayout aboutRelativel;
	private RelativeLayout shengmingRelativel;
	private RelativeLayout fuwuRelativel;
	/**
	 * Holds the hotline number that callTel fetches. Its text is both what the user sees and the
	 * source of the tel: URI in the hotline click handler, so it stays empty until the server
	 * returns a number.
	 */
	private TextView mCallPhoneTv;
	private LinearLayout userinfoLine;
	private LinearLayout pay_line,daishouhuo_line,tuihuo_line,pingjia_line;
	private TextView pay_text;
	private TextView shuppermarket;;
	private TextView recivegood_text;
	private TextView shopcar;
	private TextView comment_text;
	private TextView mygalob;
	private TextView backgood_text;
	LinearLayout manaaddress_line;
	ImageView user_img=null;
	TextView userName_tv=null;
	TextView address_tv=null;
	TextView addRes_tv=null;
	TextView tel_tv=null;
	private View include_widget_mygloab;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initWedgit looks up views, and initWedgit must run before
		// initEvent. initEvent dereferences the bound fields, so any other order throws
		// NullPointerException.
		setAbContentView(R.layout.activity_mygloab);
		initWedgit();
		initEvent();
		initTitle();
		initButtomByIndex(this, ACTIVITY_INDEX_INT,
				findViewById(R.id.activity_buttom));
		// Null count and login values leave the extra parameters to getAbRequestParams. Because
		// onResume also calls this method and runs after onCreate, a fresh launch sends this
		// request twice.
		this.handlerJson(null,null);
		String url = "http://shop.example/app/index_clientPhone.shtml";
		this.callTel(url);
	}

	
	/**
	 * Parses the callTel reply with JsonModel. The hotline text changes only when the state is 1
	 * and "data" is a non-empty string; otherwise the previous text stays. A missing "data" key
	 * raises JSONException, which is printed and ignored.
	 */
	private Response.Listener<String> mListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String succString) {
			JsonModel jsonModel = new JsonModel();
			try {
				JSONObject jsonObject = jsonModel.handlerJson(succString);
				int state = jsonModel.getState();

				if (state == 1) {
					String tel = jsonObject.getString("data");
					if (!"".equals(tel))
						MyGloabActivity.this.mCallPhoneTv.setText(tel);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * On a network error only a toast is shown, and the hotline text keeps its old value. If it is
	 * still empty, the hotline row does nothing when tapped.
	 */
	private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			AbToastUtil.showToast(MyGloabActivity.this, "连接失败");
			
		}
	};
	private void initEvent() {
		mZhuxiaoRelative.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Nothing is sent until the user confirms; the negative button does nothing.
				AbDialogUtil.showAlertDialog(MyGloabActivity.this, android.R.drawable.ic_dialog_alert,"系统提示", "您确定注销！",new  AbDialogOnClickListener(){
					@Override
					public void onPositiveClick() {
						// The map gets no entries of its own, so the logout body holds only what
						// getAbRequestParams supplies.
						Map<String, String> msp = new HashMap<String, String>();
						String url = "http://shop.example/app/lg_toLogOut.shtml";
						MyGloabActivity.this.mAbHttpUtil.post(url,getAbRequestParams(msp),new  AbStringHttpResponseListener(){
									@Override
									public void onStart() {
										netDialog.setMsg("注销中。。。");
										showDialog();
								}
						
								@Override
								public void onFinish() {
									// onFinish, onFailure and onSuccess all call dissmiss, so the
									// progress dialog opened in onStart is closed whatever the
									// outcome.
									dissmiss();
								}
								
								@Override
								public void onFailure(int statusCode,String content, Throwable error) {
									dissmiss();
									AbToastUtil.showToast(MyGloabActivity.this,"注销失败或者您已注销过");
								}

								@Override
								public void onSuccess(int statusCode, String content) {
									dissmiss();
									AbDialogUtil.removeDialog(MyGloabActivity.this);
									JsonModel jsonModel=new JsonModel();
									jsonModel.handlerJson(content);
									// Only state 1 counts as a logout. The saved login state
									// becomes FURE and the account becomes "0", and handlerJson is
									// then called with "0" and "100" so the header and counts are
									// redrawn for a signed-out user. Any other state only shows a
									// toast.
									if(jsonModel.getState()==1)
									{
										AbToastUtil.showToast(MyGloabActivity.this, "注销成功");
										LoginHelp.saveLoginState(LoginHelp.State.FURE.toValue(), getApplicationContext());
										LoginHelp.saveAcountState("0", getApplicationContext());
										handlerJson("0","100");
									}else
										AbToastUtil.showToast(MyGloabActivity.this, "注销失败");
									
								}
							});
					
					}

					@Override
					public void onNegativeClick() {
						
					}
					
				});
				
			}
		});
		
		mShoucangRelativel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When signed in, this opens ShouCangActivity directly. Otherwise the LoginImpl
				// gets null extras and LoginActivity opens instead.
				int loginstate=LoginHelp.getLoginState(getApplicationContext());
				if(loginstate==LoginHelp.State.SUCCESS.toValue())
				{
					Intent it=new Intent(MyGloabActivity.this, ShouCangActivity.class);
					MyGloabActivity.this.startActivity(it);
				}else
				{
					LoginImpl _LoginC=new LoginImpl(MyGloabActivity.this, ShouCangActivity.class,null);
					FennoZoApplication.getInstanceApplication().aLogin=_LoginC;
					Intent it=new Intent(MyGloabActivity.this, LoginActivity.class);
					MyGloabActivity.this.startActivity(it);
				}
			}
		});
		
		mAllOrderRelativeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Same pattern as favourites, but no "state" extra is sent, unlike the shortcuts
				// that go through showOrderByState.
				int loginstate=LoginHelp.getLoginState(getApplicationContext());
				if(loginstate==LoginHelp.State.SUCCESS.toValue())
				{
					Intent it=new Intent(MyGloabActivity.this, ShowAllOrderActivity.class);
					MyGloabActivity.this.startActivity(it);
				}else
				{
					LoginImpl _LoginC=new LoginImpl(MyGloabActivity.this, ShowAllOrderActivity.class,null);
					FennoZoApplication.getInstanceApplication().aLogin=_LoginC;
					Intent it=new Intent(MyGloabActivity.this, LoginActivity.class);
					MyGloabActivity.this.startActivity(it);
				}
			}
		});
		
		
		this.mRexianRelativel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The number is read from the hotline view itself. An empty text means callTel has
				// not succeeded, and the tap is ignored.
				String phone=mCallPhoneTv.getText().toString();
				if(!"".equals(phone))
				{
					Intent intent;
					try{
					 // ACTION_CALL dials straight away and needs the CALL_PHONE permission. Any
					 // exception from building or starting the intent, such as a missing
					 // permission, is turned into a toast.
					 intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));
					MyGloabActivity.this.startActivity(intent);
					}catch(Exception e)
					{
						AbToastUtil.showToast(MyGloabActivity.this,
								"连接失败");
					}
			     }
			}
		});
		
		
		/*
		 * 这里实现免责声明
		 */
		shengmingRelativel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The three info rows differ only in the URL and title passed to loadWebByUrl.
				loadWebByUrl("http://shop.example/wx/statement_app.html","免责声明");
			}
		});
		/*
		 * 这里实现服务帮助
		 */
		fuwuRelativel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadWebByUrl("http://shop.example/wx/help_app.html","服务帮助");
			}
		});
		
		/*
		 * 这里实现关于我们
		 */
		aboutRelativel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadWebByUrl("http://shop.example/wx/us_app.html","关于我们");
			}
		});
		
		// This row has an empty handler. Address management is reached through address_tv, which
		// gets its listener in userView.
		manaaddress_line.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		// Each shortcut sends a fixed state code ("0", "1", "3", "4") and the label's current text
		// as the title. After a successful handlerJson, the pay label reads, for example,
		// "待支付(2)", and that whole string is sent as "num".
		this.pay_line.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showOrderByState("0",MyGloabActivity.this.pay_text.getText().toString());
			}
		});
		this.daishouhuo_line.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showOrderByState("1",MyGloabActivity.this.recivegood_text.getText().toString());
			}
			
		});
		this.pingjia_line.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showOrderByState("3",MyGloabActivity.this.comment_text.getText().toString());
			}
			
		});
		this.tuihuo_line.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showOrderByState("4",MyGloabActivity.this.backgood_text.getText().toString());
			}
		});
	}

	/**
	 * When signed in, "state" and "num" go straight into the intent. Otherwise the same two values
	 * are copied into a map and handed to the LoginImpl, so the deferred target keeps them. "num"
	 * holds label text, not a count.
	 */
	public void showOrderByState(String state,String title) {
		int loginstate=LoginHelp.getLoginState(getApplicationContext());
		if(loginstate==LoginHelp.State.SUCCESS.toValue())
		{
			Intent it=new Intent(MyGloabActivity.this, ShowAllOrderActivity.class);
			it.putExtra("state",state);
			it.putExtra("num",title);
			this.startActivity(it);
		}else
		{
			Map<String,String> _msp=new HashMap<String, String>();
			_msp.put("state",state);_msp.put("num", title);
			LoginImpl _LoginC=new LoginImpl(MyGloabActivity.this, ShowAllOrderActivity.class,_msp);
			FennoZoApplication.getInstanceApplication().aLogin=_LoginC;
			Intent it = new Intent(MyGloabActivity.this, LoginActivity.class);
			this.startActivity(it);
		}
	}

	public void callTel(String succUrl) {

		Map<String, String> msp = new HashMap<String, String>();
		// Both values come from fields that are not declared here and are turned into strings by
		// concatenation. The reply arrives on mListener or mErrorListener.
		msp.put("acount_key",state_Acount+"");
		msp.put("state_Login",state_Login+"");
		HttpMiniResponse hMiniRes = HttpMiniResponse.getInstance(this);
		hMiniRes.postRequest(succUrl, msp, mListener, mErrorListener);
		hMiniRes.postMini();
	}

	/**
	 * Opens WebLoadActivity with "url" and "title" extras. The three info rows use it.
	 */
	public void loadWebByUrl(String url, String title) {
		Intent itIntent = new Intent(this, WebLoadActivity.class);
		itIntent.putExtra("url", url);
		itIntent.putExtra("title", title);
		this.startActivity(itIntent);
	}

	public void  handlerJson(String count,String login) {
		// count and login go to the getAbRequestParams overload: null from onCreate and onResume,
		// or "0" and "100" after logout. The empty failure callbacks leave the header and labels
		// showing their previous values.
		mAbHttpUtil.post("http://shop.example/app/index_toMyShopping.shtml",getAbRequestParams(new HashMap<String, String>(),count,login),
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String resultString,
							Throwable error) {

					}

					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JsonModel jsonModel = new JsonModel();
							JSONObject jsonObject = jsonModel
									.handlerJson(content);
							Users users=null;
							int state = jsonModel.getState();
							// For state 1, "data" becomes a Myinfo through FastJsonTool, and wfk,
							// dsh, dpj and thz fill the four labels. For example, wfk=2 gives
							// "待支付(2)". Any other state resets all four labels to 0 and passes a
							// new Users to userView.
							if (state == 1) {
								JSONObject jsonData = jsonObject
										.getJSONObject("data");
								Myinfo myinfo=FastJsonTool.getBean(
										jsonData.toString(), Myinfo.class);
									users = myinfo.getUser();
									pay_text.setText("待支付("+myinfo.getWfk()+")");
									recivegood_text.setText("待收货("+myinfo.getDsh()+")");
									comment_text.setText("待评论("+myinfo.getDpj()+")");
									backgood_text.setText("退货中("+myinfo.getThz()+")");
							} else {
								users=new  Users();
								pay_text.setText("待支付(0)");
								recivegood_text.setText("待收货(0)");
								comment_text.setText("待评论(0)");
								backgood_text.setText("退货中(0)");
							}
							userView(users);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching again here lets counts changed on other screens show up when the user comes
		// back.
		this.handlerJson(null,null);
	}
	@SuppressLint("NewApi")
	public void userView(Users u)
	{
		// The phone and addRes views are always hidden, even though tel_tv still gets its text
		// below.
		this.tel_tv.setVisibility(View.GONE);
		this.addRes_tv.setVisibility(View.GONE);
		String imgUrl=this.handImgUrl(u.getHeadImgUrl());
		// The image is made visible and loaded only when handImgUrl returns a non-empty URL. The
		// code never hides it here, so an image shown earlier stays visible after an empty URL.
		if(!imgUrl.isEmpty())
		{
			this.user_img.setVisibility(View.VISIBLE);
			maAbImageLoader.display(this.user_img, imgUrl,true);
		}
		String name=u.getUserName();
	  // An empty name hides the name view. A non-empty name shows both the name and the address
	  // link, and this method never hides the address link again.
	  if(AbStrUtil.isEmpty(name))
	  {
		  this.userName_tv.setVisibility(View.GONE);
	  }else
	  {
		  this.userName_tv.setVisibility(View.VISIBLE);
		  this.address_tv.setVisibility(View.VISIBLE);
	  }
	  this.userName_tv.setText(name);
	  this.address_tv.setText("管理收货地址");
	   this.tel_tv.setText(u.getPhoneNumber());
	 this.address_tv.setOnClickListener(new OnClickListener() {
		  @Override
		  public void onClick(View v) {
			  // interceptLogin decides whether AddressListActivity opens or the login flow runs,
			  // using an empty map of extras.
			  interceptLogin(MyGloabActivity.this,new HashMap<String, String>(),AddressListActivity.class,null);
		  }
	  });
	}
	
	/**
	 * Binds every view field from activity_mygloab. It must run after setAbContentView and before
	 * initEvent and userView, which use these fields.
	 */
	private void initWedgit() {
		mZhuxiaoRelative = (RelativeLayout) findViewById(R.id.zhuxiaoRelativel);
		mShoucangRelativel = (RelativeLayout) findViewById(R.id.shoucangRelativel);
		mAllOrderRelativeLayout=(RelativeLayout) findViewById(R.id.orderRelativel);
		mRexianRelativel = (RelativeLayout) findViewById(R.id.rexianRelativel);
		mCallPhoneTv = (TextView) findViewById(R.id.kefutel);
		userinfoLine = (LinearLayout) findViewById(R.id.userinfoLine);
		aboutRelativel=(RelativeLayout) findViewById(R.id.aboutRelativel);
		fuwuRelativel = (RelativeLayout) findViewById(R.id.fuwuRelativel);
		shengmingRelativel = (RelativeLayout) findViewById(R.id.shengmingRelativel);
		this.pay_line=(LinearLayout) findViewById(R.id.pay_line);
		this.daishouhuo_line=(LinearLayout) findViewById(R.id.daishouhuo_line);
		this.pingjia_line=(LinearLayout) findViewById(R.id.pingjia_line);
		this.tuihuo_line=(LinearLayout) findViewById(R.id.tuihuo_line);
		this.pay_text=(TextView) findViewById(R.id.buttom_pay_text);
		shuppermarket=(TextView) findViewById(R.id.buttom_shuppermarket);
		this.recivegood_text=(TextView) findViewById(R.id.buttom_recivegood_text);
		this.shopcar=(TextView) findViewById(R.id.buttom_shopcar);
		this.comment_text=(TextView) findViewById(R.id.buttom_comment_text);
		this.mygalob=(TextView) findViewById(R.id.buttom_mygalob);
		this.backgood_text=(TextView) findViewById(R.id.buttom_backgood_text);
		this.manaaddress_line=(LinearLayout) findViewById(R.id.manaaddress_line);
		this.user_img=(ImageView) findViewById(R.id.userImage_img);
		this.userName_tv=(TextView) findViewById(R.id.username_tv);
		this.address_tv=(TextView) findViewById(R.id.address_tv);
		this.tel_tv=(TextView) findViewById(R.id.tel_tv);
		this.addRes_tv=(TextView) findViewById(R.id.addRes_tv);
	}
	public void initTitle() {
		AbTitleBar mAbTitleBar = getTitleBar();
		// Styles the title bar: 5px left padding, a white background, gray title text and the
		// return logo. The logo view is scaled with AbViewUtil.scaleView, and the content is
		// centred both ways.
		mAbTitleBar.setPadding(5, 0, 0, 0);
		mAbTitleBar.setTitleBarBackgroundColor(Color.WHITE);
		mAbTitleBar.setTitleTextMargin(0, 0, 0, 0);
		mAbTitleBar.setTitleText("我的全球购");
		mAbTitleBar.getTitleTextButton().setTextColor(
				this.getResources().getColor(R.color.gray5));
		mAbTitleBar.setLogo(R.drawable.titlereturn_selector);
		AbViewUtil.scaleView(mAbTitleBar.getLogoView());
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
	}
}
