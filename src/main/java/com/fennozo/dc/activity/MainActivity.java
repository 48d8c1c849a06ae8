/*
 * Shows one limited-time sale product and lets the user favourite it, share it, pick a delivery
 * address and buy a quantity of it. onCreate binds the views, sizes the scroll area, starts an
 * asynchronous POST through JsonModelHandler, then attaches the click listeners. The reply fills
 * shared fields such as weekId, PId, prices and salesSlogan, and sets isend from the sale's start
 * and end times. It then fills the text views, title bar, image banner, related-product grid,
 * activity WebView and image fragment. The buy and favourite listeners read those fields when
 * tapped, and either act directly or route through the login page with a LoginImpl left on the
 * application object.
 */
package com.fennozo.dc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.view.com.ViewHolder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDateUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.ab.view.sliding.AbSlidingPlayView;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.solderia.shop.action.LoginHelp;
import com.solderia.shop.dc.app.fragment.ShopImgDetailFragment;
import com.solderia.shop.dc.model.ComArea;
import com.solderia.shop.dc.model.JsonModel;
import com.solderia.shop.dc.model.Product;
import com.solderia.shop.interfacecommon.LoginImpl;
import com.fennozo.dc.R;
import com.fennozo.dc.application.FennoZoApplication;
import com.fennozo.dc.basecommon.BaseFSActivity;
import com.fennozo.dc.wedgitactivity.AddressWedgitActicity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.ShareUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*********
 * 
 * 商品详情页：特供商品信息、收藏、分享与购买。
 *
 */
public class MainActivity extends  BaseFSActivity{ 
	
		//本页在底部栏中的索引
		public static final int  ACTIVITY_INDEX_INT = 0;
	
		//跳转前设置的底部activity索引
		private static final int BUTTOM_ACTIVITY_INDEX=0;

		//商品id的intent参数名
		public static final String INTENT_PRODUCTID_STR = "pid";

		//地址选择页的请求码
		private final int INTENT_RESULT_ADDRESSWEDGITACTIVITY = 10;

		//地址选择页返回的地址参数名
		private final String INTENT_ADDRESSWEDGITACTIVITY_ADDRESS_STR = "address";

		//地址选择页返回的是否可送达参数名
		private final String INTENT_ADDRESSWEDGITACTIVITY_ISABLE_INT = "isable";

		//商品名的intent参数名
		private final String INTENT_PRODUCTNAME_STR = "pName";

		//特供是否已结束
		boolean isend = true;

		//商品信息布局
		private View shopInfoview;
		
		//scrollVIew
		private ScrollView mScrollView;

		//购买数量num
		int num = 1; 
		 
		//应用fresh
		private FennoZoApplication application;
		
		//为分享提供服务
		private ShareUtil mShareUtil;
		   
		//购买数量显示
		private TextView numTView;
		
		//购买加一
		private TextView addTextView;
		
		//购买减一
		private TextView minusTextView;
		
		//订单提交
		private TextView gobuy_tv;
		
		//商品名--
		private TextView mshopnameTextView;
		
		//商品标准--
		private TextView mspecificationsTextView;
		
		//销售量
		private TextView msaleNumTextView;
		
		//品牌--
		private TextView mbrandTextView;
		
		//价格--
		private TextView morgPriceTextView;
		
		//现价--
		private TextView mpriceTextView;
		
		//原产地--
		private TextView mproductTextView;
		
		//使用地址显示--
		private  TextView maddressTextView;
		
		//是否可以送达
		private TextView isableTextView;
		
		//用户评论--
		private TextView muserComTextView;
		
		//用户评论入口
		RelativeLayout relative_usercomment;
		
		//分享--
		LinearLayout relativelayout_share;

		//收藏
		LinearLayout store_relaLinearLayout;
		
		//商品图片;
		LinearLayout line_shopimg;
		
		//购买地址选择布局
		View mProCityView;  
				
		private boolean isRefreshDialogShow = false;
		
		//购买地址选择
		private String maddress;
		
		//单位信息
		private String mdanwei;
		
		//商品标题
		private String mshoptitle;
		
		//用户评论
		private String muserCom;
		
		//产品规格
		private String mspecifications;
		
		//商品价格
		private String mprice;
		
		//销售量
		private String msaleNum;
		
		//特供价格
		private String morgPrice;
		
		//品牌：品牌名称
		private String mbrand;
		
		//产地
		private String mproduct;

		//商品PId
		private String PId;
		
		//特供id
		private String weekId;
		
		//特供标语，用作标题
		private String salesSlogan = "";

		/**
		 * Image banner inside the product info layout. addPlayImage or imageErrorPlay fills it,
		 * and finish stops its autoplay.
		 */
		AbSlidingPlayView mSlidingPlayView = null;

		//底部栏
		View buttomView;
		
		//加载商品数据
		JsonModelHandler mJsonModelHandler;
		
		//绑定addressAdapter：
		AddressAdapter addressAdapter;

		//活动
		LinearLayout huodong_linelayout;
		/**
		 * Shows the sale's activity text as an HTML page built in initProductInfo, with JavaScript
		 * turned off in initWediget.
		 */
		WebView  tv_huodong;
		
		//关联商品
		LinearLayout guanlian_linelayout;
		
		//关联商品底部
		View baseline_guanli;
		
		/**
		 * Image-detail fragment created from the parsed product and added into line_shopimg after
		 * each successful product reply.
		 */
		private Fragment fragment;
		
		/**
		 * The order of steps matters. initWediget must run before setScrollViewHeight, which reads
		 * mScrollView, and before initEvent, which attaches listeners to the views it looks up.
		 * The product request goes out before the listeners exist, but its reply is handled later
		 * on the main thread.
		 */
		@SuppressLint("ResourceAsColor")
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState);

			// The content view must be set before initWediget, because every findViewById there
			// searches this layout.
			setAbContentView(R.layout.activity_main);
			
			//获取Application
			application = (FennoZoApplication)abApplication;
			//一：初始化PID
			initIntent();
			//二:wedget
			initWediget();
			//三：初始化布局
			setScrollViewHeight();
			//四：加载商品数据
		    mJsonModelHandler = new JsonModelHandler("", "");
			// The load is asynchronous, so the listeners bound in initEvent can fire before any
			// product data arrives. Until then weekId is null and PId still holds the intent
			// value.
			mJsonModelHandler.initJsonData("http://shop.example/app/index_toIndex.shtml");
	 
			//五：事件绑定
			initEvent();
			//六：初始化底部栏
			initButtomByIndex(this, getButtomActivityIndex(), buttomView); 
		 
		}
		
		/**
		 *第一步，初始化PID
		 * 
		 * */
		private void initIntent(){
			// When the "pid" extra is absent, PId stays null until a product reply overwrites it
			// with the server's PId.
			Intent itIntent = this.getIntent(); 
			if(itIntent!=null){
				this.PId = itIntent.getStringExtra(INTENT_PRODUCTID_STR);			
			}			
		}
		

		/**
		 * Each listener reads fields such as PId, weekId, num and isend at tap time, not at bind
		 * time, so taps after the reply see the loaded values.
		 */
		private void initEvent(){
			//maddressTextView购买地址
			maddressTextView.setOnClickListener(
					new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							Intent itIntent = new Intent();  
							itIntent.setClass(MainActivity.this, AddressWedgitActicity.class);
							// Request code 10 routes the picked address back to onActivityResult.
							startActivityForResult(itIntent,INTENT_RESULT_ADDRESSWEDGITACTIVITY);
						}
				   }
			);
			
			
			//收藏
			store_relaLinearLayout.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// 第一步,检测该商品PID是否存在。
						if(!AbStrUtil.isEmpty(PId)){
										
							// Any state other than the SUCCESS value counts as logged out and
							// sends the user to the login page instead of sending the favourite
							// request.
							int loginstate=LoginHelp.getLoginState(getApplicationContext());
							if (loginstate != LoginHelp.State.SUCCESS.toValue()) {
								// 无登录则引导登录
								LoginImpl _LoginC = new LoginImpl(MainActivity.this,MainActivity.class,null);
								// The LoginImpl is left on the application object, where the login
								// flow can find it. For a favourite it targets this class and
								// carries no parameters.
								FennoZoApplication.getInstanceApplication().aLogin =_LoginC;
		
								// 页面跳转到登录页
								Intent it = new Intent(MainActivity.this,LoginActivity.class);
								startActivity(it);
							}
							else{
				 
								//添加收藏
									Map<String,String> _msp = new HashMap<String,String>();
									// The favourite request carries only the product id, under the
									// key "id", wrapped by getAbRequestParams.
									_msp.put("id", PId);
									mAbHttpUtil.post("http://shop.example/app/index_addprodetail.shtml",
											getAbRequestParams(_msp),
											new AbStringHttpResponseListener() {
		
												// 开始执行前
												@Override
												public void onStart() {
		
												}

												@Override
												public void onSuccess(int arg0, String content) {
		
													// The reply is read by JsonModel, and only state 1
													// counts as success. Any other state and any
													// transport failure show the same "收藏失败" toast.
													JsonModel jsonModel = new JsonModel();
													jsonModel.handlerJson(content);
													//返回状态判断
													if(jsonModel.getState()==1){
														AbToastUtil.showToast(MainActivity.this, "收藏成功");
													}else{
														AbToastUtil.showToast(MainActivity.this, "收藏失败");
													}
												}
		
												// 失败，调用
												@Override
												public void onFailure(int statusCode,String content,Throwable error) {
													
													AbToastUtil.showToast(MainActivity.this, "收藏失败");
		
												}
												
												@Override
												public void onFinish() {
		
												}
											});		
								 
							}
					}
					
				}
			});
			
			//增加数量
			addTextView.setOnClickListener(
					new  View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// There is no upper bound, so each tap adds one and the label shows
							// the new count.
							num++;
							numTView.setText(""+num);
						}
					}
			);


			// 减少购买量
			minusTextView.setOnClickListener(
					new  View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The quantity floor is 1. A tap at 1 does nothing, so num never drops
							// below 1.
							if(num ==1){
								
							}else{
								num--;
								numTView.setText(""+num);			
							}
						}
					}
			);
			
			//购买PID商品
			gobuy_tv.setOnClickListener(
				new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// isend stays true until the product data loads and initProductInfo
							// finds the sale running, so no order starts without a week id.
							if(isend){
								AbToastUtil.showToast(MainActivity.this, "该商品特供已结束");
							}
							else{
									//检测登录状态
									int loginstate=LoginHelp.getLoginState(getApplicationContext());
									
									// When logged in, the order page opens at once. The week id
									// goes under "cids" and the quantity goes as a string under
									// "buyNum", e.g. "3".
									if(loginstate == LoginHelp.State.SUCCESS.toValue()){
										//转预订单
										Intent it = new Intent(MainActivity.this,CreatOrderActivity.class);
										it.putExtra("cids", weekId);
										it.putExtra("buyNum",""+num);
										
										startActivity(it);
									
									}
									else{
										
										//执行购买login
										Map<String,String> _msp = new HashMap<String,String>();
										// When logged out, the same two values ride in the
										// LoginImpl map with the order page as target, so the
										// login flow has what it needs to continue to the order.
										_msp.put("cids", weekId);
										_msp.put("buyNum",""+num);

										//add loginImp:param
										LoginImpl _LoginC = new LoginImpl(MainActivity.this,CreatOrderActivity.class,_msp);
										FennoZoApplication.getInstanceApplication().aLogin=_LoginC;
							
										// 页面跳转到登录页
										Intent it = new Intent(MainActivity.this,LoginActivity.class);
										startActivity(it);
										
									}
					
								}
						}
			});
			
			//分享给朋友
			relativelayout_share.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							// ShareUtil is created on the first share tap and reused afterwards.
							if(mShareUtil==null){
								mShareUtil = new ShareUtil(MainActivity.this);
							}
							
							if(!"".equals(PId)){
								// The product title serves as both the share title and the share
								// text.
								mShareUtil.share(mshoptitle,mshoptitle,"http://shop.example/to_toIndex.shtml");
							}
						}
					}
			);

			 
		}
		 
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
			super.onActivityResult(requestCode, resultCode, intent);
			// Only the address picker's request code is handled. Other codes just reach the
			// superclass.
			switch(requestCode){
				case INTENT_RESULT_ADDRESSWEDGITACTIVITY:
					
						// Only the presence of a returned intent and extras decides the update;
						// the result code is not consulted.
						if(intent!=null){
							Bundle bundle = intent.getExtras();
							if (bundle != null) {
								String resultvalue = bundle.getString(INTENT_ADDRESSWEDGITACTIVITY_ADDRESS_STR);
								maddressTextView.setText(resultvalue);
								// Bundle.getInt returns 0 for a missing key, so a reply without
								// "isable" shows the "无法送达" label just like an explicit 0.
								int isableint = bundle.getInt(INTENT_ADDRESSWEDGITACTIVITY_ISABLE_INT);
	 
								if(isableint ==0){
									 isableTextView.setText("无法送达");
									 isableTextView.setVisibility(View.VISIBLE);
								}
								else{
									 isableTextView.setVisibility(View.GONE);
								}
							}
						}
					 break;
			}
		}

		
		/**
		 * 布局：scrollViewHeight
		 */
		public void setScrollViewHeight(){
			// The screen height in pixels is converted to dp. For example, 1920 px at density 3
			// gives 640 dp.
			int			hSum = (int) AbViewUtil.px2dip(this, screenWH(this)[1]);

			RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
			// A fixed 102 dp and 90 dp are subtracted from the screen height in dp, so 640 dp
			// leaves 448 dp, which converts back to 1344 px at density 3.
			int mScrollViewH = hSum-102-90;
		 
			// The height is written into the scroll view's own params object without calling
			// setLayoutParams. It takes effect because this runs in onCreate, before the first
			// layout pass.
			mLayoutParams.height = (int) AbViewUtil.dip2px(this,mScrollViewH); 		
		}
		
		/**
		 * 布局：修改scrollView
		 */
		public void scaleScrollView(){
			
			// juage is the screen height minus the scroll view's current height, both in dp.
			int			hSum = (int) AbViewUtil.px2dip(this, screenWH(this)[1]);

			LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
			int mScrollViewH = (int) AbViewUtil.px2dip(this, mLayoutParams.height);
		 
			int juage = hSum-mScrollViewH;
			
			// The gap is mapped to a fixed height: above 300 and up to 500 gives 400 dp, above 500
			// and up to 800 gives 500 dp, and above 800 and below 1200 gives 700 dp. For example,
			// a 1000 dp screen with a 400 dp view gives a gap of 600, so the view becomes 500 dp.
			// Gaps outside these bands leave the height as it is.
			if( juage>300 && juage<=500){
				mLayoutParams.height = (int) AbViewUtil.dip2px(this,400); 		

			}else if( juage>500 && juage<=800){
				mLayoutParams.height = (int) AbViewUtil.dip2px(this,500); 		

			}
			else if( juage>800 && juage<1200){
				mLayoutParams.height = (int) AbViewUtil.dip2px(this,700); 		

			}
		}
		
		
		/**
		 * 布局：scalemProCityView
		 */
		public void scalemProCityView(){
		}
		
		
		
		/**
		 * 布局：initWediget初始化
		 */
		private void initWediget(){
			  //加载最底部的按钮的wedgit
			  buttomView  = findViewById(R.id.activity_buttom);
			  
		 
			  // 关联shopWedget
			  shopInfoview = findViewById(R.id.shop_wedgit);
			  // The banner, like most detail views, is looked up inside the included shop_wedgit
			  // layout rather than at the activity root.
			  mSlidingPlayView = (AbSlidingPlayView)shopInfoview.findViewById(R.id.mAbSlidingPlayView);

			  // Index 0 of screenWH is the screen width in pixels. The banner takes 40% of it, so
			  // 1080 gives 432.
			  int width = AbViewUtil.screenWH(MainActivity.this)[0];
			  // Math.round returns a long. It is held in a double here and cast to int when
			  // applied to the layout params.
			  double height = Math.round(width*0.4);		  

			  //Layout params		  
			  LinearLayout.LayoutParams params =(LinearLayout.LayoutParams)mSlidingPlayView.getLayoutParams();
			  params.height =  (int)height;
			  mSlidingPlayView.setLayoutParams(params); 
			  
			  // Page indicators start centred. imageErrorPlay moves them to the right when the
			  // product load fails.
			  mSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER);
			  
			  //外接scollView2
			  mScrollView = (ScrollView)findViewById(R.id.scrollview);
			  
			  mshopnameTextView = (TextView)shopInfoview.findViewById(R.id.shopName);//--
			  mpriceTextView = (TextView)shopInfoview.findViewById(R.id.shoprice);
			  relativelayout_share = (LinearLayout)shopInfoview.findViewById(R.id.line_fx);
			  morgPriceTextView = (TextView)shopInfoview.findViewById(R.id.shopOriginalpri);
			  // Strike-through is added to the existing paint flags, which stay.
			  morgPriceTextView.getPaint().setFlags(morgPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			  mspecificationsTextView = (TextView)shopInfoview.findViewById(R.id.shopstandard);
			  msaleNumTextView = (TextView)shopInfoview.findViewById(R.id.shopsold);
			  mbrandTextView = (TextView)shopInfoview.findViewById(R.id.shopbrand);
			  mdanweiTextView = (TextView)shopInfoview.findViewById(R.id.danwei);
			  mproductTextView = (TextView)shopInfoview.findViewById(R.id.shopwhere); 
			  maddressTextView = (TextView)shopInfoview.findViewById(R.id.reciAddress); 
			  isableTextView = (TextView)shopInfoview.findViewById(R.id.isable);
			  mpriceTextView = (TextView)shopInfoview.findViewById(R.id.shoprice);
			  //评论大列表
			  muserComTextView = (TextView)shopInfoview.findViewById(R.id.usercomment);
			  relative_usercomment = (RelativeLayout)shopInfoview.findViewById(R.id.relative_usercomment);
			  
			  //活动布局
			  huodong_linelayout = (LinearLayout)shopInfoview.findViewById(R.id.line_huodong);
			  tv_huodong = (WebView)shopInfoview.findViewById(R.id.tv_huodong); 
			  // JavaScript is off, and the second setSupportZoom call wins, leaving zoom off.
			  // Single-column layout plus a wide viewport with overview mode fits the page to the
			  // view's width.
			  WebSettings webSettings = tv_huodong.getSettings(); 
			  webSettings.setJavaScriptEnabled(false);  
			  webSettings.setSupportZoom(true); 
			  webSettings.setSupportZoom(false);
			  webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
			  webSettings.setUseWideViewPort(true); 
			  webSettings.setLoadWithOverviewMode(true); 
			  
			  
			  // 购买地址选择布局
			  mProCityView = mInflater.inflate(R.layout.wedgit_address,null);
			  mListView = (ListView)mProCityView.findViewById(R.id.address_listview); 
			  // The address list is rescaled by AbViewUtil.scaleView before use.
			  AbViewUtil.scaleView(mListView);
			  mupTextView = (TextView)mProCityView.findViewById(R.id.up_textview);

			  guanlian_linelayout = (LinearLayout)shopInfoview.findViewById(R.id.guanlian_linelayout);
			  
			  line_shopimg = (LinearLayout)shopInfoview.findViewById(R.id.line_shopimg); 
			  store_relaLinearLayout = (LinearLayout)shopInfoview.findViewById(R.id.line_sc);
			  baseline_guanli = shopInfoview.findViewById(R.id.baseline_guanli);
				
			  //购买减一
			  minusTextView = (TextView)findViewById(R.id.plus_one);
			  
			  //购买加一
			  addTextView = (TextView)findViewById(R.id.add_one); 
			  
			  //购买数量
			  numTView = (TextView)findViewById(R.id.buy_num);
			  
			  //去结算
			  gobuy_tv = (TextView) findViewById(R.id.gobuy_tv);		  
			}
		  
		 

		
		@SuppressLint("NewApi")
		public void initTitle(){ 
			// Runs after each successful product reply, so salesSlogan already holds the sale's
			// slogan when it becomes the title text.
			AbTitleBar mAbTitleBar = getTitleBar();
		    
			mAbTitleBar.setTitleBarBackgroundColor(Color.WHITE);
	 
	        mAbTitleBar.setTitleTextMargin(0, 0, 5, 0); 
	         
	        mAbTitleBar.getTitleTextButton().setTextColor(this.getResources().getColor( R.color.gray5));
			mAbTitleBar.setTitleText(salesSlogan);
			
			// Right-side views are cleared first, so repeated calls replace the history button
			// instead of stacking more of them.
			mAbTitleBar.clearRightView();
			
			View rightViewOk = mInflater.inflate(R.layout.widget_titlebar_right_history, null);
			//右侧按钮背景
			rightViewOk.setBackgroundColor(Color.WHITE);
		 
			mAbTitleBar.addRightView(rightViewOk);
			mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

			Button btnHistoryButton = (Button)rightViewOk.findViewById(R.id.okBtn);
			// setBackground needs API 16, which is what the NewApi lint suppression on this method
			// covers.
			btnHistoryButton.setBackground(this.getResources().getDrawable( R.drawable.button_selector_history));
 
			btnHistoryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
							
							// The bottom bar index is set before the history page opens, so that
							// page's bottom bar starts at index 0.
							setButtomActivityIndex(BUTTOM_ACTIVITY_INDEX);

							Intent itIntent = new Intent(MainActivity.this, WeekHistoryActivity.class);
							MainActivity.this.startActivity(itIntent);
				}
			});
		}
		
		 
		
		/** 
		 * 结束时停止图片轮播
		 */
		@Override
		public void finish() {
			// Autoplay is stopped on finish, so the banner does not keep cycling after the page
			// closes. mSlidingPlayView must already be set by initWediget.
			super.finish();
			mSlidingPlayView.stopPlay();
		}
		
		/**
		 * 获取手机的宽高
		 * @return int[] 宽、高
		 */
		public static  int[] screenWH( Context context) {
			// Index 0 holds the width and index 1 the height, both in pixels. The context must be
			// an Activity, because it is cast to one to reach the window manager.
			int[] mint = new int[2];		 
		    DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		    mint[0] = mDisplayMetrics.widthPixels;
		    mint[1] = mDisplayMetrics.heightPixels;
			return mint;		 
		}
		
		

		/** 
		 * 启动当前activity
		 * @see android.app.Activity#onResume()
		 */
		@Override
		protected void onResume() {
		    super.onResume();
		    
		    // Each return to the foreground re-highlights this page's index 0 in the bottom bar,
		    // since other pages may have changed it through setButtomActivityIndex.
		    initButtomByIndex(this,ACTIVITY_INDEX_INT,findViewById(R.id.activity_buttom));
		    
		}
		
		HandlerAddressJson  mhandlerAddress ;
		

		/**
		 * 加载并解析商品数据
		 */
		protected class JsonModelHandler{
			
			/**
			 * account_key and state_login go only into the related-products request. onCreate
			 * passes empty strings for both.
			 */
			private	String account_key = "";

			private String state_login = "";
			
			String returnValue = "";
			
			public JsonModelHandler(String account_key,String state_login){
				this.account_key = account_key;
				this.state_login = state_login;
			}
			
			/**
			 * A null or empty URL sends no request, leaving the page without product data.
			 */
			public void initJsonData(String url){
				if(!AbStrUtil.isEmpty(url)){
					handlerJsonData(url);					
				}
			}
			
			private String handlerJsonData(String url){
				 		
				// The main request sends an empty parameter map through getAbRequestParams. The
				// loading dialog opens in onStart and is dismissed on success, failure and finish
				// alike.
				mAbHttpUtil.post(url,
						getAbRequestParams(new HashMap<String,String>()),
						new AbStringHttpResponseListener() { 
 
							@Override
							public void onStart() {
								showDialog();
							}

							@Override
							public void onSuccess(int arg0, String content) {
								
							 
								// Empty content skips parsing. The dialog is then closed only by
								// onFinish.
								if(!AbStrUtil.isEmpty(content)){
								 
									// Parsing walks data.product and data.week, and reads "state"
									// only as a check. Any missing key or wrong type throws
									// JSONException, which skips every later step. initProductInfo
									// must run before addInfoToTextView, because it fills the
									// fields that the text views show.
									try {
										//1:jsonObject
										
										JSONObject mBaseJsonObject = new JSONObject(content);
										
										//2:dataJson
										JSONObject mDataJsonObject = mBaseJsonObject.getJSONObject("data");
										 
										//state
										mBaseJsonObject.getInt("state");

										//3:productJson
										JSONObject mProductJsonObject = mDataJsonObject.getJSONObject("product");
										//week
										JSONObject mWeekJsonObject = mDataJsonObject.getJSONObject("week");
										
										//initWight
										initProductInfo(mProductJsonObject, mWeekJsonObject); 
										
										//initImage
										initPlayImage(mProductJsonObject);
										
										//动态商品评论
										muserCom = mDataJsonObject.getString("see");
										//销售量
										msaleNum = mDataJsonObject.getString("saeNum");
										 
										// The text views are filled only after "see" and "saeNum"
										// are read, because addInfoToTextView also shows those two
										// values.
										addInfoToTextView();
										
										// The title is set last, after salesSlogan has been taken
										// from the week object.
										initTitle();
										
									} catch (JSONException e) {
										e.printStackTrace();
									}finally{
										dissmiss();
									}
								}
								
							}

							@SuppressWarnings({ "deprecation" })					 
							@Override
							public void onFailure(int statusCode, String content,
									Throwable error) {	
								dissmiss();
								// A failed request shows four placeholder slides instead of
								// product images.
								imageErrorPlay(null); 								
							}

							@Override
							public void onFinish() {
								// The comment-entry listener is bound here whatever the outcome.
								// It sends the PId current at tap time: the server's value after a
								// successful parse, otherwise the intent value.
								dissmiss();
								//用户评论
								relative_usercomment.setOnClickListener(
										new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
 
												Intent itIntent = new Intent(MainActivity.this, UserCommentActivcity.class);
												
												setButtomActivityIndex(BUTTOM_ACTIVITY_INDEX);

												itIntent.putExtra(INTENT_PRODUCTID_STR, PId);
												MainActivity.this.startActivity(itIntent);
											}
										}
								);
							}
						});
				// post only queues the request, so this returns the field's current value. The
				// reply is handled in the listener callbacks.
				return returnValue;
		     }
			
			
			
	        /** 
	         * 设置关联商品。
	         * 
	         */
			private void setConnectShop(String ids){
						
				String url = "http://shop.example/app/index_proids.shtml";
				
				// The related ids string is sent as given under "ids", together with the account
				// key and login state this handler was built with.
				AbRequestParams params = new AbRequestParams();
				params.put("Account_key", account_key);
				params.put("State_login", state_login);
				params.put("ids", ids);
				
				mAbHttpUtil.post(url,
						params,
						new AbStringHttpResponseListener() { 
 
							@Override
							public void onStart() {
								
							}

							@SuppressLint("NewApi")
							@Override
							public void onSuccess(int arg0, String content) {
								
								// Any exception, including a missing "data" array, leaves this
								// list empty, so the section is hidden below.
								List<Product> _listPro = new ArrayList<Product>();
								
								try {
								  
									JSONObject jsonObject;
									jsonObject = new JSONObject(content);

									 JSONArray jsonArray = jsonObject.getJSONArray("data");	
								 
									_listPro = JSON.parseArray(jsonArray.toString(),Product.class); 
									
								} catch (Exception e) {
									e.printStackTrace();
								} 
								
								int _length = _listPro.size();
								
								// The grid is shown only for 1 to 6 products. An empty list or
								// more than six hides both the section and its divider line.
								if(_length <=0 || _length > 6){									
									
									guanlian_linelayout.setVisibility(View.GONE);
									baseline_guanli.setVisibility(View.GONE);
									
								}else{
										// Old cells are removed first, so a repeated reply
										// rebuilds the grid instead of appending to it.
										guanlian_linelayout.removeAllViews();
									 
										guanlian_linelayout.setVisibility(View.VISIBLE);
										baseline_guanli.setVisibility(View.VISIBLE);
										//设置button
										int heightdp = (int) AbViewUtil.dip2px(MainActivity.this,30);
										
										//1:设定每一button的参数
										LinearLayout.LayoutParams layoutParams1 =new LinearLayout.LayoutParams( 0
												,heightdp,1);
										//2:确定每一个button。
										LinearLayout layout1 = new LinearLayout(MainActivity.this);
										layout1.removeAllViews();
										layout1.setOrientation(LinearLayout.HORIZONTAL);

										LinearLayout layout2 = null;
										int chang = 0;
										
										// The cell count is padded to a full row of 3 or two rows
										// of 6. For example, 4 products give 6 cells, and cells 4
										// and 5 stay blank.
										if(_length <= 3){
											chang =3;										
										}else if(_length > 3 && _length <=6){
											chang = 6;											
											// The second row matches the button height of 30 dp
											// and sits 5 px below the first row.
											LinearLayout.LayoutParams layoutParamL =new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
											//边距															
											layoutParamL.setMargins(0, 5, 0, 0);
											layoutParamL.height = heightdp;

											layout2 = new LinearLayout(MainActivity.this);
											layout2.setOrientation(LinearLayout.HORIZONTAL);
											layout2.setLayoutParams(layoutParamL);
											layout2.removeAllViews();
											
										}
										
										// The array is sized to the padded cell count, not the
										// product count.
										final TextView[] _tTextView = new TextView[chang];
									 
										//绑定数据
										for(int i = 0;i<chang;i++){
											_tTextView[i] = new TextView(MainActivity.this);
											_tTextView[i].setText("");
											
											Product product = new Product();
											
											// Only cells backed by a real product get the bordered
											// background. Padding cells keep a fresh Product and
											// no background.
											if(i< _length){
												 product = _listPro.get(i);
												// 设置标题样式
												_tTextView[i].setBackground(MainActivity.this
																.getResources()
																.getDrawable(R.drawable.textview_style2));  
											}
											
											_tTextView[i].setLayoutParams(layoutParams1);
											
											_tTextView[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
											_tTextView[i].setGravity(Gravity.CENTER);
											

											if(i == 0 || i == 3){
												// Cells 0 and 3 get their own copy of layoutParams1,
												// so these 3 px margins apply to them alone.
												LinearLayout.LayoutParams _first = new LinearLayout.LayoutParams(layoutParams1);
												_first.leftMargin = 3;
												_first.rightMargin = 3;
												_tTextView[i].setLayoutParams(_first);

											}
											final String _pId = ""+product.getPId();
											//当前商品高亮显示
											if(MainActivity.this.PId.equals(_pId)){
												_tTextView[i].setBackgroundColor(MainActivity.this.getResources().getColor(R.color.titleBar_bg));
												_tTextView[i].setTextColor(MainActivity.this.getResources().getColor(R.color.white));
												
											}else{
												_tTextView[i].setTextColor(MainActivity.this.getResources().getColor(R.color.gray));

											}
											
											String titleString = product.getTitle();
											//截取后面的字符串
											if(titleString.length()>7){
												titleString = titleString.substring(0, 7)+"...";
											}
											
											_tTextView[i].setText(titleString);											
											// A tap opens the product detail page with the cell's
											// id under "productid" and the int 1 under "index".
											_tTextView[i].setOnClickListener(
													new View.OnClickListener() {
														
														@Override
														public void onClick(View v) {

															Map<String,String> _msp = new HashMap<String,String>();
															//method: {productid:proId,index:index}
															_msp.put("productid", _pId);
															_msp.put("index", "1");
									
															Intent itIntent = new Intent(MainActivity.this, ProductDetailActivity.class);	
																  
															itIntent.putExtra("productid", _pId);
															itIntent.putExtra("index", 1);
															MainActivity.this.startActivity(itIntent);							
														}
													}														
											);
											
											//将button加入两个layout中。
											if(i <3){
												layout1.addView(_tTextView[i]);												
											}else{
												layout2.addView(_tTextView[i]);												
											}
										}
										// Vertical orientation stacks the two rows instead of
										// placing them side by side.
										guanlian_linelayout.setOrientation(LinearLayout.VERTICAL);
										guanlian_linelayout.addView(layout1);
										if(layout2 != null){
											guanlian_linelayout.addView(layout2); 
										}
										
								}
								
							}

							// A failed request leaves the related section as the layout last left
							// it.
							@Override
							public void onFailure(int statusCode, String content,
									Throwable error) {								
 
															
							}

							@Override
							public void onFinish() {								
							}
						});		
								 
				
			}
			
			/**
			 * 2,initProductInfoLayout from JsonObject
			 */
			private void initProductInfo(JSONObject _jproductJsonObject, JSONObject _jweekJsonObject) throws JSONException{
									
					//1:weekId
					 weekId = _jweekJsonObject.getString("id");
					 //salesSlogan
					 salesSlogan = _jweekJsonObject.getString("salesSlogan");
					 //title
					 mshoptitle = _jproductJsonObject.getString("title");
					 // price
					 mprice = _jproductJsonObject.getString("price");
					 //standard
					 mspecifications = _jproductJsonObject.getString("specifications");
					 //week price
					 morgPrice = _jweekJsonObject.getString("price");
					 //brand
					 mbrand = _jproductJsonObject.getString("brand");
					 //danwei
					 mdanwei = _jproductJsonObject.getString("danWei");
					 //PId
					 PId = _jproductJsonObject.getString("PId");
					//huodong
					 String huodong = _jweekJsonObject.getString("salesSum");
					 //记录特供商品号

					 FennoZoApplication.getInstanceApplication().teGongId = PId;
					 
					 //mainorgin
					 mproduct = _jproductJsonObject.getString("orgin");
					 
					//scaleDeleteline
					morgPriceTextView.setText("￥"+mprice+"/"+mdanwei);
					
					//actity
					  Date endtime = AbDateUtil.getDateByFormat(_jweekJsonObject.getString("endTime"), "yyyy-MM-dd HH:mm:ss"); 
					  // The current time is formatted and parsed with the same pattern as the
					  // sale's start and end strings, so all three compare at one-second
					  // precision.
					  Date  starttime= AbDateUtil.getDateByFormat(_jweekJsonObject.getString("startTime"), "yyyy-MM-dd HH:mm:ss"); 
					  Date  cuTime= AbDateUtil.getDateByFormat(AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"); 
					   
					  boolean end ;
					  boolean start ;
					  

					  // end is true only while the end time is still in the future.
					  if(endtime.getTime() - cuTime.getTime() >0){
						  end = true;
					  }else{
						  end = false;
					  }
					  
					  // start is true only once the start time has passed.
					  if(starttime.getTime()-cuTime.getTime()<0){
						  start = true;
					  }else{
						  start = false;
					  }
					   
					  //结束检测【结束】
					  if(end && start){						  
						  // The sale counts as open only strictly between start and end. With a
						  // start of 10:00:00 and an end of 12:00:00, 11:00:00 gives isend false,
						  // while exactly 10:00:00 or 12:00:00 gives isend true.
						  isend = false;
					  }
					  else{ 
						  isend = true;
					  }
					
					//关联商品ids
					String pIDS = _jproductJsonObject.getString("proIds");
					
					//判断是否有关联商品
					if(!AbStrUtil.isEmpty(pIDS)){
					  // Related products are fetched only when proIds is non-empty. Otherwise the
					  // section keeps its layout default.
					  setConnectShop(pIDS);
					}
					
					if(!AbStrUtil.isEmpty(huodong)){
						 
						// The salesSum text has its ul and li tags stripped, so its items run
						// together inside the page body.
						huodong = huodong.replaceAll("<ul>", "").replaceAll("</ul>", "").replaceAll("<li>", "").replaceAll("</li>", "");
						huodong.replace(".", "");
						// The wrapper page declares UTF-8 and sets an initial scale of 0.4 with
						// user scaling off.
						String head = "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head>" +
								"<meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\">" +
								"<meta name=\"viewport\" " +
								" content=\"width=device-width, initial-scale=0.4, target-densitydpi=device-dpi , user-scalable=no\" />" +
								"</head><body>";
						String foot = "</body></html>";
						 
						// loadData reads the page as URI-escaped, so a percent sign or hash is escaped first.
						tv_huodong.loadData( (head+huodong+foot).replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);

					}
					 
					// The fragment receives the product id and title, plus the base class's
					// account and login states turned into strings.
					fragment = new ShopImgDetailFragment(
							PId,
							mshoptitle,
							""+state_Acount,
							""+state_Login);
					
					if(fragment!=null){
						
						FragmentManager fm = getSupportFragmentManager();  
						FragmentTransaction transaction = fm.beginTransaction(); 
						
						//add frament to contain
						transaction.add(R.id.line_shopimg, fragment);
						// commit is asynchronous, so the fragment attaches on a later pass of the
						// main loop. Each call adds another fragment to line_shopimg. A reply that
						// lands after the page's state was saved still commits, without throwing.
						transaction.commitAllowingStateLoss();
					}
							 
				}
				
		        /** 
		         * add info to TextView
		         * 
		         */
				public void addInfoToTextView(){ 
					// Values come straight from JSONObject.getString, so a JSON null field shows
					// as the text "null".
					mshopnameTextView.setText(mshoptitle);
					// The week's price is shown as the current price, while the product's own
					// price appears struck through with its unit. For example, a week price of 9.9
					// shows "￥9.9", and a product price of 12 with unit 斤 shows "￥12/斤" struck
					// through.
					mpriceTextView.setText("￥"+morgPrice);
					mdanweiTextView.setText("/"+mdanwei);
					mproductTextView.setText(mproduct);
					mbrandTextView.setText(mbrand);
					muserComTextView.setText(muserCom);
					msaleNumTextView.setText(msaleNum);
					mspecificationsTextView.setText(mspecifications);
				
				}

		        /** 
		         * 3:initPlayImage
		         * 
		         */
				private void initPlayImage(JSONObject _jproductJsonObject) throws JSONException{
					
					//titleImageUrl
					String urlImage = _jproductJsonObject.getString("titleImgUrl");
					// titleImgUrl holds one or more image paths separated by semicolons.
					addPlayImage(urlImage);
					 
				}
				
				/** 
				 * addPlayImage
				 * 
				 */
					 
				public void addPlayImage(String imgulr){
					if(!AbStrUtil.isEmpty(imgulr)){
						 
						// String.split drops trailing empty parts, so "a.jpg;b.jpg;" yields two
						// slides.
						String [] urlS = imgulr.split(";");
			
						//注意只能逐个加载
						View[] views = new View[urlS.length];
						TextView[] textViews = new TextView[urlS.length];
						ImageView[] imageViews = new ImageView[urlS.length];
						
						
						//1：清除SlidePlayView的所有子项
						mSlidingPlayView.removeAllViews(); 
						
						// Existing slides are cleared before this loop, so each call replaces the
						// banner content rather than adding to it.
						for(int i = 0; i < urlS.length;i++){
							views[i] = mInflater.inflate(R.layout.wedgit_play_view_item, null);
							imageViews[i] = (ImageView) views[i].findViewById(R.id.mPlayImage);
							textViews[i] = (TextView) views[i].findViewById(R.id.mPlayText);
							//此处无文字
							textViews[i].setText(" ");
							// Each path goes through handImgUrl before the image loader fetches it
							// into its slide.
							maAbImageLoader.display(imageViews[i], handImgUrl(urlS[i]));
							mSlidingPlayView.addView(views[i]);
						}
						
						//2：开始轮播
						mSlidingPlayView.startPlay();
						//3：设置改变监听    
						mSlidingPlayView.setOnPageChangeListener(new AbSlidingPlayView.AbOnChangeListener(){
							// The page-change callback does nothing. It is registered with an
							// empty body.
							@Override
							public void onChange(int position) {
							}
						});
					}
					
				}
				  
	
				/** 
				 * 加载失败的照片
				 * 
				 */
				private void imageErrorPlay(List<Drawable> _list){
					//1：清除SlidePlayView的所有子项
					mSlidingPlayView.removeAllViews(); 
					
					//显示默认图片
					  View mPlayView = mInflater.inflate(R.layout.wedgit_play_view_item, null);
					  // Four identical slides are built, each with an empty caption and the
					  // image_empty drawable as background.
					  ImageView mPlayImage = (ImageView)mPlayView.findViewById(R.id.mPlayImage);
					  TextView mPlayText = (TextView)mPlayView.findViewById(R.id.mPlayText);
					  mPlayText.setText("");
					  mPlayImage.setBackgroundResource(R.drawable.image_empty);
					  
					  View mPlayView1 = mInflater.inflate(R.layout.wedgit_play_view_item, null);
					  ImageView mPlayImage1 = (ImageView)mPlayView1.findViewById(R.id.mPlayImage);
					  TextView mPlayText1= (TextView)mPlayView1.findViewById(R.id.mPlayText);
					  mPlayText1.setText("");
					  mPlayImage1.setBackgroundResource(R.drawable.image_empty);
					  
					  View mPlayView2 = mInflater.inflate(R.layout.wedgit_play_view_item, null);
					  ImageView mPlayImage2 = (ImageView)mPlayView2.findViewById(R.id.mPlayImage);
					  TextView mPlayText2= (TextView)mPlayView2.findViewById(R.id.mPlayText);
					  mPlayText2.setText("");
					  mPlayImage2.setBackgroundResource(R.drawable.image_empty);
					  
					  View mPlayView3 = mInflater.inflate(R.layout.wedgit_play_view_item, null);
					  ImageView mPlayImage3 = (ImageView)mPlayView3.findViewById(R.id.mPlayImage);
					  TextView mPlayText3= (TextView)mPlayView3.findViewById(R.id.mPlayText);
					  mPlayText3.setText("");
					  mPlayImage3.setBackgroundResource(R.drawable.image_empty);
					  
					  // The indicators move to the right for the placeholder slides. addPlayImage
					  // does not reset this alignment.
					  mSlidingPlayView.setNavHorizontalGravity(Gravity.RIGHT);
				      mSlidingPlayView.addView(mPlayView);
					  mSlidingPlayView.addView(mPlayView1);
					  mSlidingPlayView.addView(mPlayView2);
					  mSlidingPlayView.addView(mPlayView3);
					  mSlidingPlayView.startPlay();
					  mSlidingPlayView.setOnPageChangeListener(
					    	new AbSlidingPlayView.AbOnChangeListener(){
		
								@Override
								public void onChange(int position) { 
								 
								}
						});
				}
		  
		}
	    
		/**
		 * 地址选择对话框
		*/
		public class AddressDialog extends Dialog{
			
			public AddressDialog(Context context) {
				super(context);
		 
				// The dialog uses the same address layout that initWediget inflates for the
				// address list.
				setContentView(R.layout.wedgit_address);
				
			}
		 
		}
		
		/**
		 * Shows the unit after the current price, written as "/" followed by the unit.
		 */
		private TextView mdanweiTextView;
		
		
		//地址列表数据
		private List<ComArea> addList = new ArrayList<ComArea>();
		
		/**
		 * The address list and its "up" text view both come from the inflated address layout, not
		 * from the page itself.
		 */
		ListView mListView;
		TextView mupTextView;
		 
		/**
		 * 地址数据加载与解析
		*/
		public class HandlerAddressJson{
			  
			  /**
			   * Id "0" stands for the top level of the area list. handlerAddressJsonById hides the
			   * "up" view for it.
			   */
			  String id = "0";		
			  
			  boolean isShow = true ;
			  
			  /** 
			   * setId
			   */

			  public void setId(String id){
				  this.id = id;
			  } 
			  
			  
			  /** 
			   * setIsShow
			   */

			  public void setIsShow(boolean isShow){
				  this.isShow = isShow;
			  } 
			 			  
			  /** 
			   * 按id加载地址数据
			   */
			  public void handlerAddressJsonById(final String id){
				  
					 String url = "http://shop.example/app/lg_are_list.shtml";
					  
					 AbRequestParams params = new AbRequestParams();	
					 // The request sends only the area id. The id is also shown in a toast before
					 // the request goes out.
					 params.put("id", id);
					 
					 //参数
					 AbToastUtil.showToast(MainActivity.this, id);

					 mAbHttpUtil.post(url,
							 params,
							 new AbStringHttpResponseListener(){
									 //开始
									 @Override
									 public void onStart() { 

									 }
									 
									 // 请求成功
									 @Override
									 public void onSuccess(int statusCode, String content) {
										 
										 	// The parsed reply replaces addList as a whole, and
										 	// the adapter then receives that new list.
										 	handlerAddressJson(content);
										 	
											addressAdapter.setDataSource(addList);
											addressAdapter.notifyDataSetChanged();

											// The "up" view is shown for every level except the
											// top-level id "0".
											if(id.equals("0")){
												mupTextView.setVisibility(View.GONE); 
											}else{
												mupTextView.setVisibility(View.VISIBLE); 
											}
									 }

									 // 失败
									 @Override
									 public void onFailure(int statusCode, String content, Throwable error) {
									 }


									 // 完成后调用，失败，成功
									 @Override
									 public void onFinish() {
									 }
								 });	
			 }
			  
			  private void handlerAddressJson(String content){
				  
				  try {
					  JSONObject _AllJSONObject;
					  _AllJSONObject = new JSONObject(content);
					  
					  JSONArray _dataJSONArray = _AllJSONObject.getJSONArray("data");
					  GsonBuilder gsonb = new GsonBuilder();
					  //构造完成
					  Gson gson = gsonb.create();
					  // A TypeToken keeps the List<ComArea> element type for Gson. On a
					  // JSONException, addList keeps its previous list.
					  addList = gson.fromJson(_dataJSONArray.toString(), new TypeToken<List<ComArea>>() {}.getType());			  
				  } catch (JSONException e) {
					e.printStackTrace();
				}
			  }
		 }
					
	  /**
	   * 购买地址绑定数据
	   */
	  public class AddressAdapter extends BaseAdapter{

		List<ComArea> list;
		
		public void setDataSource(List<ComArea> _list){
			this.list = _list;
		}
		
		@Override
		public int getCount() {
			// setDataSource must be called before the adapter is used, because list starts out
			// null.
			return list.size();
		}

		@Override
		public ComArea getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		 			
			  // 1,createView;
			  ViewHolder _holder = ViewHolder.get(MainActivity.this,
										convertView, 
										parent,
										R.layout.wedgit_address_listview_item, 
										position);
			  
			  // 2,position_item is consist of TextView ;
			  TextView _TextView = _holder.getView(R.id.oneAddress);
			  
			  // Each row shows the area's name and carries the area's id as its tag.
			  // ViewHolder.get receives the recycled convertView along with the parent, the row
			  // layout and the position.
			  _TextView.setText(getItem(position).getName().toString());
			  _TextView.setTag(getItem(position).getId());
			 
			  return _holder.getConvertView();
		}
		  
	  }
}
