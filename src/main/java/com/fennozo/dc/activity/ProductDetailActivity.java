/*
 * Shows one product's detail page: an image banner, price and attribute fields, a row of related
 * products, a detail-image fragment, favorite, share and add-to-cart controls, and a
 * delivery-address check. onCreate reads the product id from the launching intent, binds the
 * views, then has the inner handlerJson post the detail request; its success callback fills the
 * page through addInfoToTextView, which in turn starts the related-products request and the
 * banner. The field PId is shared state: handlerJson overwrites it on each load, and the favorite,
 * cart, share and comment actions all read it when clicked. Clicking a related product reloads the
 * same activity in place with that product's id.
 */
package com.fennozo.dc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.http.AbStringHttpResponseListener;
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
import com.solderia.shop.dc.model.SeachProductModel;
import com.solderia.shop.dc.myutil.FastJsonTool;
import com.solderia.shop.interfacecommon.ILogin;
import com.solderia.shop.interfacecommon.LoginImpl;
import com.fennozo.dc.R;
import com.fennozo.dc.application.FennoZoApplication;
import com.fennozo.dc.basecommon.BaseFSActivity;
import com.fennozo.dc.wedgitactivity.AddressWedgitActicity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.ShareUtil;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情
 * 
 * */
@SuppressWarnings("deprecation")
public class ProductDetailActivity extends BaseFSActivity {
	public static final int ACTIVITY_INDEX_INT = 1;// 当前所在Activity索引
	View buttomView;
	LinearLayout line_shopimg;
	
	
	private static final int BUTTOM_ACTIVITY_INDEX = 1;// 当前页底部索引

	/**
	 * Not read anywhere in this class.
	 */
	public static final String INTENT_RESULT_MAINID_STR = "MAINid";

	/**
	 * Extra key this page reads its product id from; the same key is used in the map handed to the
	 * login flow, so that flow gets the id under it.
	 */
	public static final String INTENT_RESULT_PRODUCTID_STR = "productid";

	TextView mupTextView;
	/**
	 * Id of the product on display; set from the intent and overwritten by every
	 * handlerJson.clickGLshop call, so the click handlers always act on the most recently loaded
	 * product.
	 */
	private String PId;
	private FennoZoApplication application;
	
	
	
	private ScrollView mScrollView;
	/**
	 * Product title from the last successful load; it is used for the title bar, the share text
	 * and the detail fragment. It stays empty until the data arrives, and the share click still
	 * sends it when it is empty.
	 */
	String title = "";
	AbSlidingPlayView mSlidingPlayView = null;
	
	
	LinearLayout store_relaLinearLayout;
	
	
	RelativeLayout relative_usercomment;
	
	View baseline_guanli;
	LinearLayout guanlian_linelayout;
	LinearLayout huodong_linelayout;
	
	
	private TextView gobuy_tv;
	private TextView minusTextView;// 减一

	private TextView addTextView;// 加一
	private TextView numTView;// 购买数量
	/**
	 * Quantity sent to the cart; the minus button stops at 1 and the plus button has no upper
	 * bound.
	 */
	int num = 1;// 初始为1
	
	
	
	/**
	 * Request code for the address picker; onActivityResult matches on it.
	 */
	private final int INTENT_RESULT_ADDRESSWEDGITACTIVITY = 10;
	private final String INTENT_ADDRESSWEDGITACTIVITY_ADDRESS_STR = "address";
	private final String INTENT_ADDRESSWEDGITACTIVITY_ISABLE_INT = "isable";
	private final String INTENT_PRODUCTID_STR = "pid";
	private final String INTENT_PRODUCTNAME_STR = "pName";
	

	private List<ComArea> addList = new ArrayList<ComArea>();
	private String maddress;
	private TextView maddressTextView;
	private TextView muserComTextView;
	ListView mListView;

	/**
	 * Single loader instance created in onCreate; related-product clicks reuse it to reload this
	 * page.
	 */
	handlerJson mJsonModelHandler;

	private View shopInfoview;

	private TextView mshopnameTextView;// 品名标题;

	private TextView mpriceTextView;// 售价

	private TextView mdanweiTextView; // 单位

	private TextView mproductTextView; // 产地

	private TextView mbrandTextView; // 品牌

	private TextView mspecificationsTextView; // 规格

	private TextView msaleNumTextView; // 销量

	private TextView morgPriceTextView; // 原价
	private TextView mshopOriginalTextView;// 好实惠
	private TextView isableTextView; // 无法送达提示

	/**
	 * Recreated on each clickGLshop call, then filled with the comment count, sales and product
	 * before the views are updated.
	 */
	SeachProductModel mSeachProductModel;

	private ShareUtil mShareUtil;

	LinearLayout relativelayout_share; // 分享
	private ShopImgDetailFragment fragment;
	View mProCityView;
	


	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The call order matters: the intent must give PId and initWediget must find the views
		// before the scroll height is set, the load starts or listeners are attached, since each
		// of these dereferences those fields.
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_main);
		
		application = (FennoZoApplication) abApplication;
		initIntent();
		initWediget();
		setScrollViewHeight();
		mJsonModelHandler = new handlerJson();
		// Starts the async detail load; the views stay at their layout defaults until the response
		// reaches addInfoToTextView.
		this.mJsonModelHandler.clickGLshop(PId);
		initEvent();
		initButtomByIndex(ProductDetailActivity.this,
				this.getButtomActivityIndex(), buttomView);
		

	}
	private boolean initIntent()
	{
		// Activity.getIntent normally returns the launching intent, so PId comes from the extra.
		// It is null if the extra is absent, and the result of this method is not used by
		// onCreate.
		boolean isIntent = false;
		Intent itIntent = this.getIntent();
		if(itIntent != null)
		{
			isIntent = true;
			PId = itIntent.getStringExtra(
					ProductDetailActivity.INTENT_RESULT_PRODUCTID_STR);
		}
		return isIntent;
	}
	private void initEvent() {
		// Opens the address picker for a result; the chosen address comes back through
		// onActivityResult under INTENT_RESULT_ADDRESSWEDGITACTIVITY.
		maddressTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent itIntent = new Intent(ProductDetailActivity.this,
						AddressWedgitActicity.class);
				startActivityForResult(itIntent,
						INTENT_RESULT_ADDRESSWEDGITACTIVITY);
			}
		});
		// 收藏
		store_relaLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The favorite action needs a product id; when PId is empty the click does
				// nothing.
				if(!AbStrUtil.isEmpty(PId))
				{
					// If not logged in, a LoginImpl carrying this class and the product id is
					// stored on the application's aLogin before LoginActivity starts, so the login
					// flow can return to this product; the favorite request is not sent on that
					// click.
					if(LoginHelp.getLoginState(getApplicationContext()) != LoginHelp.State.SUCCESS.toValue())
					{
						Map<String, String> _itMap = new HashMap<String, String>();
						_itMap.put(INTENT_RESULT_PRODUCTID_STR, PId);
						LoginImpl _LoginC = new LoginImpl(ProductDetailActivity.this,ProductDetailActivity.class,_itMap);
						FennoZoApplication.getInstanceApplication().aLogin = _LoginC;
						Intent it = new Intent(ProductDetailActivity.this,LoginActivity.class);
						startActivity(it);
					}
					else
					{
						String url = "http://shop.example/app/index_addprodetail.shtml";
						Map<String, String> _msp = new HashMap<String, String>();
						_msp.put("id", PId);
						mAbHttpUtil.post(url,
								getAbRequestParams(_msp),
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
												ProductDetailActivity.this,
										"收藏失败");


									}

									@Override
									public void onSuccess(int statusCode,
											String content) {
										JsonModel jsonModel = new JsonModel();
										jsonModel.handlerJson(content);
										// Only a state of 1 counts as success; any other state, or
										// a network failure, shows the failure toast.
										if(jsonModel.getState() == 1)
										{
											AbToastUtil.showToast(
													ProductDetailActivity.this,
											"收藏成功");
										}
										else
										{
											AbToastUtil.showToast(
													ProductDetailActivity.this,
											"收藏失败");
										}
										

									}

								});
					}
				}

			}
		});
		
		
		


	
		
		//add num
		addTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				num++;
				numTView.setText(num + "");
			}
		});

		//minis num
		minusTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Keeps the quantity at 1 or above: a press at 1 leaves it unchanged, a press at 3
				// gives 2.
				if (num != 1) {
					num--;
					numTView.setText(num + "");
				}
				
			}
		});
		gobuy_tv.setText("加入购物车");
		gobuy_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current PId and num at click time, so a related-product reload or
				// quantity change made before the press is respected.
				addProIntoShopCar(PId, num);

			}
		});
		

		// 分享

		relativelayout_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mShareUtil == null) {
					mShareUtil = new ShareUtil(ProductDetailActivity.this);
				}
				// Only an exact empty string skips sharing; the shared link is built from PId, and
				// title serves as both share title and text.
				if (!"".equals(PId)) {
					String url = "http://shop.example/to_prodetail.shtml?p=supermarketClick&id="
							+ PId;
					mShareUtil.share(title, title, url);
				}
			}
		});
		

	}
	/**
	 * Builds the cart parameters, e.g. product 42 with quantity 3 becomes p_id "42" and p_num "3".
	 * It then hands the product-id map, this class and a callback to interceptLogin; the
	 * callback's loginSuccess posts the cart request through addcar, and loginFure returns false.
	 */
	public void addProIntoShopCar(String _PId,int num)
	{
		Map<String, String> _msp = new HashMap<String, String>();
		_msp.put("p_id", _PId);
		_msp.put("p_num", num+"");
		Map<String, String> _itMap = new HashMap<String, String>();
		_itMap.put(INTENT_RESULT_PRODUCTID_STR, _PId);
		interceptLogin(ProductDetailActivity.this, _itMap, ProductDetailActivity.class, new ILogin() {
			
			@Override
			public Object loginSuccess() {
				addcar(_msp);
				return null;
			}
			
			@Override
			public boolean loginFure() {
				return false;
			}
		});
	
	}
	/**
	 *消息加入购物车
	 */
	public void addcar(Map<String, String> _msp)
	{
		// Success is decided by the response's state field matching LoginHelp.State.STATE1, not by
		// the HTTP status; a parsed reply with any other state shows the failure toast.
		mAbHttpUtil.post("http://shop.example/app/buy_addCar.shtml", getAbRequestParams(_msp),
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}
					@Override
					public void onFinish() {
					}
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {

						AbToastUtil.showToast(ProductDetailActivity.this,
								"添加到购物车失败");
					}
					@Override
					public void onSuccess(int statusCode, String content) {
						
						
						
						JsonModel j = new JsonModel();
						j.handlerJson(content);
						
						int state = j.getState();
						if(state == LoginHelp.State.STATE1.toValue())
							AbToastUtil.showToast(ProductDetailActivity.this,
									"添加到购物车成功");
						else
							AbToastUtil.showToast(ProductDetailActivity.this,
									"添加到购物车失败");
						
						
					}
				});
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent it) {
		super.onActivityResult(requestCode, resultCode, it);
		// Only the address-picker result is handled; other request codes fall through with no
		// effect.
		switch (requestCode) {
		case INTENT_RESULT_ADDRESSWEDGITACTIVITY:
			if (it != null) {
				Bundle bundle = it.getExtras();
				if (bundle != null) {
					String address = bundle
							.getString(INTENT_ADDRESSWEDGITACTIVITY_ADDRESS_STR);
					maddressTextView.setText(address);
					// Bundle.getInt returns 0 when the key is missing, so a result without the
					// isable flag also shows the cannot-deliver hint; any non-zero value hides it.
					int isable = bundle
							.getInt(INTENT_ADDRESSWEDGITACTIVITY_ISABLE_INT);
					if (isable == 0) {
						isableTextView.setText("无法送达");
						isableTextView.setVisibility(View.VISIBLE);
					}
					else
						isableTextView.setVisibility(View.GONE);
				}
			}
			break;

		}

	}
	/**
	 * 设置scrollview 高度
	 */
	public void setScrollViewHeight() {
		
		// Screen height in pixels converted by px2dip; two fixed amounts, 102 and 90, are
		// subtracted, and the rest is converted back with dip2px. For example, if px2dip yields
		// 640, the scroll view gets dip2px of 448.
		int h = (int) AbViewUtil
				.px2dip(ProductDetailActivity.this,
						screenWH(ProductDetailActivity.this)[1]);
		
		RelativeLayout.LayoutParams mLayoutParams = (android.widget.RelativeLayout.LayoutParams) mScrollView
				.getLayoutParams();
		int mScrollViewH = h - 102 - 90;
		// The params object returned by getLayoutParams is changed in place, without calling
		// setLayoutParams, so the new height takes effect on the next layout pass.
		mLayoutParams.height = (int) AbViewUtil.dip2px(
				ProductDetailActivity.this, mScrollViewH);
		
	}

	/**
	 * Picks a fixed scroll-view height from the gap between screen height and current scroll
	 * height, both in dip. For example, a 640 screen with a 300 scroll view gives a gap of 340, so
	 * the height becomes 400 dip. Gaps in 150–200, in the holes between bands, or outside 150–1200
	 * leave the height unchanged.
	 */
	public void scaleScrollView() {

		int h = (int) AbViewUtil
				.px2dip(ProductDetailActivity.this,
						screenWH(ProductDetailActivity.this)[1]);
		LinearLayout.LayoutParams mLayoutParams = (android.widget.LinearLayout.LayoutParams) mScrollView
				.getLayoutParams();
		int mScrollViewH = (int) AbViewUtil.px2dip(
				ProductDetailActivity.this, mLayoutParams.height);
		int juage = h - mScrollViewH;
		if (juage > 150 && juage <= 200) {

		} else if (juage > 300 && juage <= 500) {
			mLayoutParams
					.height = (int) AbViewUtil.dip2px(
					ProductDetailActivity.this, 400);
		} else if (juage > 500 && juage <= 800) {
			mLayoutParams
					.height = (int) AbViewUtil.dip2px(
					ProductDetailActivity.this, 500);
		} else if (juage > 800 && juage < 1200) {
			mLayoutParams
					.height = (int) AbViewUtil.dip2px(
					ProductDetailActivity.this, 700);
		}

	}

	public void scalemProCityView() {
	}

		/**
		 * Binds every view the other methods use; nearly all of them come from the shop_wedgit
		 * include, while the bottom bar, scroll view, favorite, share and quantity controls come
		 * from the activity layout.
		 */
		private void initWediget() {
			
			buttomView = findViewById(R.id.activity_buttom);
		
			// 商品图片部分
			
			shopInfoview = findViewById(R.id.shop_wedgit);
			
			mSlidingPlayView = (AbSlidingPlayView) shopInfoview
					.findViewById(R.id.mAbSlidingPlayView);
			int width = AbViewUtil.screenWH(
					ProductDetailActivity.this)[0];
			
			// Banner height is 40% of the screen width read above, e.g. 1080 gives 432 pixels.
			int height = (int) Math.round(width * 0.4);
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) mSlidingPlayView
					.getLayoutParams();
			params.height = height;
			mSlidingPlayView.setLayoutParams(params);

			mSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER);

				
			/**
			 *介绍
			 */
			mScrollView = (ScrollView) findViewById(R.id.scrollview);
			
			mshopnameTextView = (TextView) shopInfoview
					.findViewById(R.id.shopName);
			mpriceTextView = (TextView) shopInfoview
					.findViewById(R.id.shoprice);
			relativelayout_share = (LinearLayout) findViewById(R.id.line_fx);
			morgPriceTextView = (TextView) shopInfoview
					.findViewById(R.id.shopOriginalpri);
			// Original price starts hidden and struck through; nothing in this class shows it
			// again.
			morgPriceTextView.setVisibility(View.GONE);
			// 横线
			morgPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			mspecificationsTextView = (TextView) shopInfoview
					.findViewById(R.id.shopstandard);

			msaleNumTextView = (TextView) shopInfoview
					.findViewById(R.id.shopsold);

			mbrandTextView = (TextView) shopInfoview.findViewById(R.id.shopbrand);
			mdanweiTextView = (TextView) shopInfoview.findViewById(R.id.danwei);
			mproductTextView = (TextView) shopInfoview
					.findViewById(R.id.shopwhere);
			maddressTextView = (TextView) shopInfoview
					.findViewById(R.id.reciAddress);
			isableTextView = (TextView) shopInfoview.findViewById(R.id.isable);

			mshopOriginalTextView = (TextView) shopInfoview
					.findViewById(R.id.shopOriginal);// 促销活动
			// INVISIBLE rather than GONE keeps the promotion label's space in the layout.
			mshopOriginalTextView.setVisibility(View.INVISIBLE);

			mpriceTextView = (TextView) shopInfoview.findViewById(R.id.shoprice);
			muserComTextView = (TextView) shopInfoview
					.findViewById(R.id.usercomment);
			relative_usercomment = (RelativeLayout) shopInfoview
					.findViewById(R.id.relative_usercomment);
			// 地址选择的视图布局
			mProCityView = mInflater.inflate(
					R.layout.wedgit_address, null);
			mListView = (ListView) mProCityView.findViewById(R.id.address_listview);

			// 收藏
			store_relaLinearLayout = (LinearLayout) findViewById(R.id.line_sc);

			AbViewUtil.scaleView(mListView);
			
			//猜你关注
			guanlian_linelayout = (LinearLayout) shopInfoview.findViewById(R.id.guanlian_linelayout);
			
			huodong_linelayout = (LinearLayout) shopInfoview.findViewById(R.id.line_huodong);
			huodong_linelayout.setVisibility(View.GONE);
			
			View view = shopInfoview.findViewById(R.id.line_view);
			view.setVisibility(View.GONE);
			
			// The related-products area stays hidden until setConnectShop receives between 1 and 6
			// products.
			guanlian_linelayout.setVisibility(View.GONE);
			//详情图片
			line_shopimg = (LinearLayout)shopInfoview.findViewById(R.id.line_shopimg);
			baseline_guanli = findViewById(R.id.baseline_guanli);
			
			
			

			
			mupTextView = (TextView) mProCityView.findViewById(R.id.up_textview);

		
			
			// 加入购物车
			minusTextView = (TextView) findViewById(R.id.plus_one);// 减一
			
			addTextView = (TextView) findViewById(R.id.add_one);// 加一

			numTView = (TextView) findViewById(R.id.buy_num);// 购买数量
			
			gobuy_tv = (TextView) findViewById(R.id.gobuy_tv);
			
		}
	
	/**
	 * 初始化标题栏.
	 */
	@SuppressLint("ResourceAsColor") 
	public void initTitle(String title) {
		// 获取标题栏对象
		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setPadding(5, 0, 0, 0);
		mAbTitleBar.setTitleBarBackgroundColor(Color.WHITE);
		// Resources.getColor resolves the gray5 resource to a color value, as setTextColor
		// expects.
		mAbTitleBar.getTitleTextButton().setTextColor(getResources().getColor(R.color.gray5));
		mAbTitleBar.setTitleTextMargin(0, 0, 5, 0);
		mAbTitleBar.setTitleText(title);
		// The return selector is set as the title bar's logo image.
		mAbTitleBar.setLogo(R.drawable.titlereturn_selector);

		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
	}

	@Override
	public void finish() {
		super.finish();
		// Stops the banner's auto-play once the activity is finishing, since startPlay was called
		// when images were added.
		mSlidingPlayView.stopPlay();
	}
	
	/**
	 * 返回屏幕的宽度和高度
	 * 
	 * */
	public static int[] screenWH(Context context) {
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(mDisplayMetrics);

		return new int[] { mDisplayMetrics.widthPixels,
				mDisplayMetrics.heightPixels };
	}

	

	String shopName = "";
	/*
	 * 添加信息到TextView
	 */
	public void addInfoToTextView(SeachProductModel s) {
		Product p = s.getProduct();

		// With no product in the model, only the comment and sales counts below are updated; the
		// title, price, banner and detail fragment keep their previous content.
		if (p != null) {
			mshopnameTextView.setText(p.getTitle());
			shopName = p.getTitle();
			mpriceTextView.setText("￥" + p.getPrice());
			mdanweiTextView.setText("/" + p.getDanWei());
			mproductTextView.setText(p.getOrgin());
			mbrandTextView.setText(p.getBrand());
			
			mspecificationsTextView.setText(p.getSpecifications());
			// 关联商品
			String pIDS = p.getProIds();
			// Related products are requested only when the product lists their ids; otherwise the
			// related section keeps its current visibility.
			if(!AbStrUtil.isEmpty(pIDS))
			{
				setConnectShop(pIDS);
			}
		

			String imgeUrls = p.getTitleImgUrl();
			addPlayImage(imgeUrls);
			title = p.getTitle();

			
			//添加商品详情
			fragment = new ShopImgDetailFragment(PId,title,state_Acount+"",state_Login+"");
			if(fragment!=null){
			    FragmentManager fm = getSupportFragmentManager();
			    FragmentTransaction transaction = fm.beginTransaction();
			    // replace: a reload shows only the new product's ShopImgDetailFragment in line_shopimg.
			    transaction.replace(R.id.line_shopimg, fragment);
			    // A reply that lands after the page's state was saved still commits, without throwing.
				transaction.commitAllowingStateLoss();
			}
			
			// The title bar is set only after a product is loaded; a load with null data sets an
			// empty title instead.
			initTitle(title);
			

		}

		// The comment count and sales come from the response's see and saeNum fields, parsed in
		// handlerJson.
		muserComTextView.setText(s.getPinlun() + "");
		msaleNumTextView.setText(s.getSales() + "");

		relative_usercomment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent itIntent = new Intent(ProductDetailActivity.this,
						UserCommentActivcity.class);
				// Opens the comment list with index 1 and the PId current at click time.
				itIntent.putExtra("index", 1);
				itIntent.putExtra("pid", PId);
				
				startActivity(itIntent);
			}
		});
		
		
	}
	// 关联商品标签
	private void setConnectShop(String ids)
	{

		// Posts the related ids and expects a data array of products; a request failure only
		// refreshes the title bar and leaves the related section as it was.
		String url = "http://shop.example/app/index_proids.shtml";
		Map<String, String> _msp = new HashMap<String, String>();
		
		_msp.put("ids", ids);

		mAbHttpUtil.post(url,
				getAbRequestParams(_msp),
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
						initTitle(title);
						
					}

					@SuppressLint("NewApi")
					@Override
					public void onSuccess(int statusCode,
							String content) {
						
						List<Product> _listPro = new ArrayList<Product>();
						
						try {
							JSONObject jsonObject = new JSONObject(content);
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							_listPro = JSON.parseArray(jsonArray.toString(), Product.class);
							

						} catch (Exception e) {
							// A parse error leaves the list empty, which leads to the branch that
							// hides the related section.
							e.printStackTrace();
						}
						int size = _listPro.size();
						// Only 1 to 6 related products are shown; zero, or more than six, hides
						// the section and its divider.
						if(size >0&&size <= 6)
						{
							guanlian_linelayout.removeAllViews();
							guanlian_linelayout.setVisibility(View.VISIBLE);
							baseline_guanli.setVisibility(View.VISIBLE);
							
							int height = (int) AbViewUtil.dip2px(ProductDetailActivity.this, 30);
							LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0,height, 1);
							LinearLayout layout1 = new LinearLayout(ProductDetailActivity.this);
							layout1.removeAllViews();
							layout1.setOrientation(LinearLayout.HORIZONTAL);	
							LinearLayout layout2 = null;
							int length = 0;
							// The grid is padded to whole rows of three: 2 products give 3 cells,
							// and 5 give 6 cells in two rows, with the unused cells keeping an
							// empty Product.
							if(size <= 3)
								length = 3;
							else if(size > 3 && size <= 6)
							{
								length = 6;
								LinearLayout.LayoutParams layoutParamL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
								layoutParamL.setMargins(0, 5, 0, 0);
								layoutParamL.height = height;
								layout2 = new LinearLayout(ProductDetailActivity.this);
								layout2.setOrientation(LinearLayout.HORIZONTAL);	
								layout2.setLayoutParams(layoutParamL);
								layout2.removeAllViews();
							}
							
							TextView[] _tTextView = new TextView[length];
							for(int i = 0 ;i < length;i++)
							{
								 _tTextView[i] = new TextView(ProductDetailActivity.this);
								 _tTextView[i].setText("");
								 Product product = new Product();
								if(i <  size)
								{
									 product = _listPro.get(i);
									 // Only cells backed by a real product get the bordered
									 // background, so padding cells stand out from filled ones.
									 _tTextView[i].setBackground(getResources().getDrawable(R.drawable.textview_style2));
								}
								 _tTextView[i].setLayoutParams(layoutParams1);
								 _tTextView[i].setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
								 _tTextView[i].setGravity(Gravity.CENTER);
								 
								 if( i==0  || i == 3 )
								 {
									 // Cells 0 and 3 get their own copy of layoutParams1, so these
									 // margins apply to them alone.
									 LinearLayout.LayoutParams _first = new LinearLayout.LayoutParams(layoutParams1);
									 _first.leftMargin=3;
									 _first.rightMargin=3;
									 _tTextView[i].setLayoutParams(_first);
								 }
								 final String _pId = product.getPId()+"";
								 // The cell for the product on display is highlighted with the
								 // title-bar color and white text; every other cell gets gray
								 // text.
								 if(PId.equals(_pId))
								 {
									 _tTextView[i].setBackgroundColor(getResources().getColor(R.color.titleBar_bg));
									 _tTextView[i].setTextColor(getResources().getColor(R.color.white));
								 }
								 else
								 {
									 _tTextView[i].setTextColor(getResources().getColor(R.color.gray));
								 }
								 
								 
								 String titleString = product.getTitle();
								 // Titles longer than 7 characters are cut, e.g. a 10-character
								 // title shows its first 7 characters followed by "...".
								 if(titleString.length() > 7 )
									 titleString = titleString.substring(0, 7) + "...";
						
								 _tTextView[i].setText(titleString);
								 
								_tTextView[i].setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										String tegongId = FennoZoApplication.getInstanceApplication().teGongId;
										// A product whose id equals the application's teGongId
										// also opens MainActivity with that id. Either way this
										// page then reloads with the clicked id, which also
										// replaces PId.
										if(tegongId.equals(_pId))
										{
											Intent itIntent = new Intent(ProductDetailActivity.this, MainActivity.class);
											itIntent.putExtra("pid", _pId);
											ProductDetailActivity.this.startActivity(itIntent);	
										}
										mJsonModelHandler.clickGLshop(_pId); 
									}
								});
								// Cells 0–2 go into the first row and cells 3–5 into the second;
								// layout2 exists only when length is 6, which is the only case
								// with i of 3 or more.
								if(i<3)
									layout1.addView(_tTextView[i])	;
								else
									layout2.addView(_tTextView[i])	;
								
							}
							
							// The section is cleared at the start of this branch, so a reload
							// rebuilds the rows instead of adding more.
							guanlian_linelayout.setOrientation(LinearLayout.VERTICAL);
							guanlian_linelayout.addView(layout1);	
							if(layout2 != null)
							{
								guanlian_linelayout.addView(layout2);	
							}
							
						}
						else
						{
							guanlian_linelayout.setVisibility(View.GONE);
							baseline_guanli.setVisibility(View.GONE);
						}
						

					}

				});
	
	}


	
	/**
	 * add ImagePlay
	 */

	public void addPlayImage(String imgulr) {
		
		// Semicolon-separated URLs become one banner page each; for example "a.jpg;b.jpg" gives
		// two pages. An empty string leaves the current banner in place.
		if(!AbStrUtil.isEmpty(imgulr))
		{
			String[] urlS = imgulr.split(";");
			View[] views = new View[urlS.length];
			TextView[] textViews = new TextView[urlS.length];
			ImageView[] imageViews = new ImageView[urlS.length];
			
			// Existing pages are removed first, so a related-product reload shows only the new
			// product's images.
			mSlidingPlayView.removeAllViews();
			for(int i = 0 ;i < urlS.length;i++)
			{
				views[i] = mInflater.inflate(R.layout.wedgit_play_view_item, null);
				imageViews[i] = (ImageView) views[i]
						.findViewById(R.id.mPlayImage);
				textViews[i]= (TextView) views[i].findViewById(R.id.mPlayText);
				textViews[i].setText(" ");
				maAbImageLoader
				.display(imageViews[i], handImgUrl(urlS[i]));
				mSlidingPlayView.addView(views[i]);
			}
			// 启动播放
			mSlidingPlayView.startPlay();
			
			mSlidingPlayView.setOnPageChangeListener(new AbSlidingPlayView.AbOnChangeListener() {
				@Override
				public void onChange(int position) {
					
				}
			});
		}
		
	}
	/**
	 * Fills the banner with four placeholder pages using the image_empty drawable and moves the
	 * page indicator to the right; the passed list is not read.
	 */
	private void imageErrorPlay(List<Drawable> _list)
	{

		mSlidingPlayView.removeAllViews();
		View mPlayView = mInflater.inflate(R.layout.wedgit_play_view_item, null);
		ImageView mPlayImage = (ImageView) mPlayView
				.findViewById(R.id.mPlayImage);
		TextView mPlayTextView = (TextView) mPlayView.findViewById(R.id.mPlayText);
		
		mPlayTextView.setText("");
		mPlayImage.setBackgroundResource(R.drawable.image_empty);
					
		View mPlayView1 = mInflater.inflate(R.layout.wedgit_play_view_item, null);
		ImageView mPlayImage1 = (ImageView) mPlayView1
				.findViewById(R.id.mPlayImage);
		TextView mPlayTextView1 = (TextView) mPlayView1.findViewById(R.id.mPlayText);
		
		mPlayTextView1.setText("");
		mPlayImage1.setBackgroundResource(R.drawable.image_empty);
				
				
		View mPlayView2 = mInflater.inflate(R.layout.wedgit_play_view_item, null);
		ImageView mPlayImage2 = (ImageView) mPlayView2
				.findViewById(R.id.mPlayImage);
		TextView mPlayTextView2 = (TextView) mPlayView2.findViewById(R.id.mPlayText);
		
		mPlayTextView2.setText("");
		mPlayImage2.setBackgroundResource(R.drawable.image_empty);
				
				
				
		View mPlayView3 = mInflater.inflate(R.layout.wedgit_play_view_item, null);
		ImageView mPlayImage3 = (ImageView) mPlayView3
				.findViewById(R.id.mPlayImage);
		TextView mPlayTextView3 = (TextView) mPlayView3.findViewById(R.id.mPlayText);
		
		mPlayTextView3.setText("");
		mPlayImage3.setBackgroundResource(R.drawable.image_empty);
				
		
		mSlidingPlayView.setNavHorizontalGravity(Gravity.RIGHT);
		mSlidingPlayView.addView(mPlayView);
		mSlidingPlayView.addView(mPlayView1);
		mSlidingPlayView.addView(mPlayView2);
		mSlidingPlayView.addView(mPlayView3);
		// 启动播放
		mSlidingPlayView.startPlay();
		
		mSlidingPlayView.setOnPageChangeListener(new AbSlidingPlayView.AbOnChangeListener() {
			@Override
			public void onChange(int position) {
			
			}
		});
			
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}


	/*
	 * 根据ID查询商品详情
	 */
	public class handlerJson {
		/**
		 * PId is assigned before any checks, so even an empty id replaces the current one while
		 * skipping the request. The loading dialog opens in onStart, and onSuccess, onFailure and
		 * onFinish all dismiss it.
		 */
		public void clickGLshop(String pid){
			PId = pid;
			mSeachProductModel = new SeachProductModel();
			if (!AbStrUtil.isEmpty(pid)) {
				String url = "http://shop.example/app/index_prodetail.shtml";
				Map<String, String> _msp = new HashMap<String, String>();
				_msp.put("id", pid);
				mAbHttpUtil.post(url, getAbRequestParams(_msp),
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
							public void onSuccess(int statusCode, String content) {

								dissmiss();
								try {
									JSONObject mBaseJsonObject = new JSONObject(content);
									// The org.json NULL sentinel equals null, so a data value of
									// JSON null only clears the title; a missing data key throws
									// and is caught below.
									if (mBaseJsonObject.get("data").equals(null)) {
										initTitle("");
									} else {
										String see = mBaseJsonObject.getJSONObject("data").getString("see");
										String saeNum = mBaseJsonObject.getJSONObject("data").getString("saeNum");
										Product _Product = new Product();
										JSONObject p = mBaseJsonObject.getJSONObject("data").getJSONObject("product");											
										_Product = FastJsonTool
												.getBean(p.toString(),
														Product.class);										

										// Integer.valueOf throws on a non-numeric see or saeNum
										// value; the catch then leaves the page unfilled.
										mSeachProductModel.setPinlun(Integer.valueOf(see));
										mSeachProductModel.setSales(Integer.valueOf(saeNum));
										mSeachProductModel.setProduct(_Product);

										// 处理商品信息
										addInfoToTextView(mSeachProductModel);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onFailure(int statusCode, String content,
									Throwable error) {
								// A failed detail request only shows a toast and leaves the page
								// at its previous or default content.
								AbToastUtil.showToast(ProductDetailActivity.this, "查询失败");
								dissmiss();
							}
						});
			}
		}
		
	}
}
