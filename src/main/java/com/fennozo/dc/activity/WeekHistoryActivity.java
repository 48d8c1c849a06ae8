/*
 * Shows the user's history of weekly-special products as a list and lets each row add its product
 * to the shopping car. onCreate sets up the layout, title and bottom bar, then builds a
 * WeekHistoryJsonDataHandler from the account and login state and calls getList. getList posts
 * those values, parses the "data" array into WeekspecialJson items and binds them through a fresh
 * HistoryAdapter. A row's add button calls addProIntoShopCar, which passes the request through
 * interceptLogin and only calls addcar on login success; addcar reports the outcome by toast.
 */
package com.fennozo.dc.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.view.com.ViewHolder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDateUtil;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.solderia.shop.action.LoginHelp;
import com.solderia.shop.dc.model.JsonModel;
import com.solderia.shop.dc.model.Product;
import com.solderia.shop.dc.model.Weekspecial;
import com.solderia.shop.dc.model.WeekspecialJson;
import com.solderia.shop.interfacecommon.ILogin;
import com.fennozo.dc.R;
import com.fennozo.dc.basecommon.BaseFSActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史记录界面
 * 
 */
public class WeekHistoryActivity extends BaseFSActivity{
	/**
	 * Replaced by a new instance on every successful load in WeekHistoryJsonDataHandler.getList.
	 */
	HistoryAdapter mHistoryAdapter;
	ListView mListHistory;
	/**
	 * Holds the last parsed server result; the adapter gets this same list reference as its data
	 * source.
	 */
	List<WeekspecialJson> mListWeekspecial = new ArrayList<WeekspecialJson>();
	
	WeekHistoryJsonDataHandler mWeekHistoryJsonDataHandler;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_weekhistory);
		initWedgit();
		initTitle();
		initButtomByIndex(this, getButtomActivityIndex(), findViewById(R.id.activity_buttom));
		// The base-class account and login state are turned into strings by concatenating with "";
		// this runs after initWedgit because the success callback sets the adapter on
		// mListHistory.
		mWeekHistoryJsonDataHandler= new WeekHistoryJsonDataHandler(state_Acount+"", state_Login+"");
		mWeekHistoryJsonDataHandler.getList();
	}
	
	private void initWedgit(){
		mListHistory = (ListView)findViewById(R.id.history_listview);
	}
	
	/**
	 * Packs the product id as "p_id" and the quantity as "p_num" into the map handed to
	 * interceptLogin; the car request is only sent from loginSuccess, and loginFure returns false
	 * without doing anything.
	 */
	public void addProIntoShopCar(final String _PId,final int num){
		final Map<String, String> _msp = new HashMap<String, String>();
		_msp.put("p_id",_PId);
		_msp.put("p_num", num+"");
		interceptLogin(this, _msp, WeekHistoryActivity.class, new ILogin() {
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
	 * Posts the map as request params; the reply is parsed by JsonModel and only a state equal to
	 * LoginHelp.State.STATE1 counts as success, so any other state and any HTTP failure give the
	 * same failure toast.
	 */
	public void addcar(Map<String, String> _msp){
		mAbHttpUtil.post("http://shop.example/app/buy_addCar.shtml",getAbRequestParams(_msp),new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbToastUtil.showToast(WeekHistoryActivity.this,
								"添加到购物车失败");
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						JsonModel j = new JsonModel();
						j.handlerJson(content);
						int state = j.getState();
						if (state == LoginHelp.State.STATE1.toValue()) {
							AbToastUtil.showToast(WeekHistoryActivity.this,
									"添加到购物车成功");
						} else {
							AbToastUtil.showToast(WeekHistoryActivity.this,
									"添加到购物车失败");
						}
					}
				});
	}
	
	
	/**
	 * 初始化标题
	 */
	public void initTitle(){
		// Left-pads the white title bar, centres the gray title text, removes right-side views and
		// uses the return selector as the logo.
		AbTitleBar mAbTitleBar = getTitleBar();
		mAbTitleBar.setPadding(20, 0,
				0, 0);
		mAbTitleBar.setTitleBarBackgroundColor(Color.WHITE);
		mAbTitleBar.setTitleTextMargin(0, 0, 0, 0);
		mAbTitleBar.setTitleText("历史记录");
	    
		mAbTitleBar.getTitleTextButton().setTextColor(getResources().getColor(R.color.gray));
		mAbTitleBar.clearRightView();
		mAbTitleBar.setLogo(R.drawable.titlereturn_selector);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
	}  
	
	/**
	 * 历史记录适配器
	 * 
	 */	
	public class HistoryAdapter extends BaseAdapter{
		/**
		 * Starts empty so getCount returns 0 until setDataSource swaps in the parsed list.
		 */
		List<WeekspecialJson> list = new ArrayList<WeekspecialJson>();
		public void setDataSource(List<WeekspecialJson> _list){
			list = _list;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public WeekspecialJson getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")  
		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			// ViewHolder.get is given the recycled view, the row layout and the position and
			// returns the holder whose views are filled below.
			ViewHolder viewHolder = ViewHolder.get(WeekHistoryActivity.this, view, viewGroup,R.layout.wedgit_tghistory_listview_item, position);
			LinearLayout layoutLine = (LinearLayout) viewHolder.getView(R.id.layoutLine);
			final ImageView imageView = (ImageView) viewHolder.getView(R.id.protuct_img);
			
			WeekspecialJson weekspecialJson = getItem(position);
			final Product pro = weekspecialJson.getProduct();
			final String Pid=pro.getPId()+"";
			Weekspecial weekspecial = weekspecialJson.getWeek();

			//图片
			String url, urlStrings[] = pro.getTitleImgUrl().split(";");
			// The title image field may hold several URLs separated by ";" and only the first is
			// shown, e.g. "a.jpg;b.jpg" uses "a.jpg"; if handImgUrl returns an empty string, the
			// empty-image drawable is set as the background.
			url=handImgUrl(urlStrings[0]);
			if(url.length()>0)maAbImageLoader.display(imageView, url);
			else imageView.setBackground(getResources().getDrawable(R.drawable.image_empty));

			
			//标题
			TextView titleTextView = (TextView) viewHolder.getView(R.id.title);
			titleTextView.setText(weekspecialJson.getProduct().getTitle());
			
			//时间
			TextView from_to_date = (TextView) viewHolder.getView(R.id.from_to_date);
			// Both ends of the special's period use the yyyy/MM/dd pattern and are joined with
			// "--" into one text.
			String startTime=AbDateUtil.getStringByFormat(weekspecial.getStartTime(),"yyyy/MM/dd");
		    String endTime=AbDateUtil.getStringByFormat(weekspecial.getEndTime(),"yyyy/MM/dd");
			from_to_date.setText(startTime+"--"+endTime);
			
			//单位
			TextView unitTextView = (TextView) viewHolder.getView(R.id.danwei);
			// The unit text with a leading "/" is reused in the special price line, e.g. unit "kg"
			// and price 9.9 give "特价：￥9.9/kg".
			String unitString = "/" + pro.getDanWei();
			unitTextView.setText(unitString);

			//特价
			TextView specialPriceTextView = (TextView) viewHolder.getView(R.id.specialPrice);
			Double specialPrice = weekspecial.getPrice();
			specialPriceTextView.setText("特价：" + ("￥" + specialPrice) + unitString);
			
			//原价
			TextView orgPriceTextView = (TextView) viewHolder.getView(R.id.orgPrice);
			Double orgPrice = pro.getPrice();
			orgPriceTextView.setText("￥" + orgPrice);

			// The row's usercommnet field displays the entry's see count.
			TextView userCommentTextView = (TextView) viewHolder.getView(R.id.usercommnet);
			int see = weekspecialJson.getSee();
			userCommentTextView.setText(see + "");

			//已买
			TextView saeNumTextView = (TextView) viewHolder.getView(R.id.saeNum);
			int saeNum = weekspecialJson.getSaeNum();
			saeNumTextView.setText(saeNum + "");
			
			TextView addcarTextView = (TextView) viewHolder.getView(R.id.addCar);
			// The weekly special is stored as the button tag, while the click handler uses the
			// product id captured in Pid.
			addcarTextView.setTag(weekspecial);
			
			addcarTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Each click adds exactly one unit of this row's product.
					addProIntoShopCar(Pid,1);
				}
			});

			return viewHolder.getConvertView();
		}
	};
	
	/**
	 * 解析json
	 * 
	 */ 
	public class WeekHistoryJsonDataHandler {
		
		/**
		 * Sent as the "acount_key" POST parameter by getList.
		 */
		private String account_key = "";
		/**
		 * Sent as the "state_Login" POST parameter by getList.
		 */
		private String state_login = "";
		String returnValue = "";
		
		public WeekHistoryJsonDataHandler(String account_key,
								String state_login) {
			super();
			this.account_key = account_key;
			this.state_login = state_login;
		}
		
		public void getList() {
			String url = "http://shop.example/app/index_toHistry.shtml";
			AbRequestParams abRequestParams = new AbRequestParams();
			abRequestParams.put("acount_key", account_key);
			abRequestParams.put("state_Login", state_login);
			mAbHttpUtil.post(url, abRequestParams,new AbStringHttpResponseListener() {
						@Override
						public void onStart() {
							// A progress dialog covers the list while the request runs and is
							// removed again in onFinish.
							AbDialogUtil.showProgressDialog(WeekHistoryActivity.this, 0, "正在查询");
						}

						@Override
						public void onFinish() {
							AbDialogUtil.removeDialog(WeekHistoryActivity.this);
						}

						@Override
						public void onFailure(int statusCode, String content,Throwable error) {
							AbToastUtil.showToast(WeekHistoryActivity.this, "查询失败");
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							// Each successful load builds a new adapter over the parsed list.
							// A parse error is logged and shown as a failed query, and the dialog
							// is removed in every case.
							try {
								// The reply must be a JSON object with a "data" array; a missing
								// key or malformed text throws here and falls into the catch
								// below.
								JSONObject jsonObject = new JSONObject(content);
								JSONArray jsonArray = jsonObject.getJSONArray("data");
								mListWeekspecial = JSON.parseArray(jsonArray.toString(), WeekspecialJson.class);
								mHistoryAdapter = new HistoryAdapter();
								mListHistory.setAdapter(mHistoryAdapter);
								mHistoryAdapter.setDataSource(mListWeekspecial);
								mHistoryAdapter.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
								AbToastUtil.showToast(WeekHistoryActivity.this, "查询失败");
							}finally{
								AbDialogUtil.removeDialog(WeekHistoryActivity.this);
							}
						}
					});
		}
	}
}
