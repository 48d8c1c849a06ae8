/*
 * Shows the signed-in user's collected products in a list and lets each row add one unit of that
 * product to the cart. onCreate binds the widgets, sets an empty adapter on the list, builds the
 * title bar and then calls handlerJson. handlerJson posts to the collect endpoint, parses the
 * response's "data" array into CollectModel items and hands them to ShouCangAdapter, which draws
 * each product row. The title bar's "清空收藏" text posts a clear request and, on state 1, calls
 * handlerJson again. EditCar's success path also calls handlerJson, so every change reloads the
 * whole list from the server.
 */
package com.fennozo.dc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.view.com.ViewHolder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.network.toolbox.Response;
import com.ab.network.toolbox.VolleyError;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.solderia.shop.action.LoginHelp;
import com.solderia.shop.dc.model.CollectModel;
import com.solderia.shop.dc.model.JsonModel;
import com.solderia.shop.dc.model.Product;
import com.solderia.shop.dc.networkservice.HttpMiniResponse;
import com.fennozo.dc.R;
import com.fennozo.dc.basecommon.BaseFSActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on mAbHttpUtil, netDialog, maAbImageLoader, mInflater, state_Acount and state_Login, none
 * of which is declared in this class.
 */
public class ShouCangActivity extends BaseFSActivity{

	/**
	 * Created on the first successful load and reused by every later reload, so each response is
	 * parsed into the same object.
	 */
	JsonModel mJsonModel=null;


	ListView mListView;

	ShouCangAdapter mShouCangAdapter;
	Double toalPrice=0.0;
	Map<String,Boolean> _recordSel=new HashMap<String, Boolean>();
	EditCar e=new EditCar();

	Handler handler=new Handler(){
		
		public void handleMessage(Message msg){
			switch(msg.what){
			
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_shopcar);
		initWedgit();
		this.mShouCangAdapter=new ShouCangAdapter();
		mListView.setAdapter(mShouCangAdapter);
		this.initTitle();
		this.handlerJson();
		this.initButtomByIndex(this,ShouCangActivity.INDEX_ACTIVITY,findViewById(R.id.activity_buttom));
	}

	/**
	 * Posts an empty parameter map and replaces the adapter's whole list with the response.
	 * onCreate, a successful clear and a successful EditCar update all call it.
	 */
	public void handlerJson(){
		Map<String,String> _msp=new HashMap<String, String>();
		mAbHttpUtil.post("http://shop.example/app/index_toPro_Collect.shtml", this.getAbRequestParams(_msp),new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				netDialog.setMsg("系统正在处理您的请求");
				showDialog();
			}

			@Override
			public void onFinish() {
				dissmiss();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				dissmiss();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// The progress dialog is closed here as well as in onFinish, so it closes on both
				// the success and the failure paths.
				dissmiss();
				if(mJsonModel==null)
					mJsonModel=new JsonModel();
				mJsonModel.handlerJson(content);
				try {
					// The response must be a JSON object with a "data" array. Any parse error is
					// caught and only logged, and the list keeps showing its previous rows.
					JSONArray jsonArray=new JSONObject(content).getJSONArray("data");
					List<CollectModel> _listCollects=JSON.parseArray(jsonArray.toString(), CollectModel.class);
					toalPrice=0.0;
					// setDataSource only swaps the list reference, so notifyDataSetChanged is
					// needed to redraw the rows.
					mShouCangAdapter.setDataSource(_listCollects);
					mShouCangAdapter.notifyDataSetChanged();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Hides the yingcang block and the goJs_tv text of the reused activity_shopcar layout, which
	 * this screen does not use.
	 */
	private void initWedgit() {
		mListView=(ListView) findViewById(R.id.bugcar_listview);		
		LinearLayout layout=(LinearLayout) findViewById(R.id.yingcang);
		layout.setVisibility(View.GONE);
		TextView yiTextView=(TextView) findViewById(R.id.goJs_tv);
		yiTextView.setVisibility(View.GONE);
	}



	

	
	/**
	 * Starts with an empty list, so getCount returns 0 and no row is drawn until the first load
	 * succeeds.
	 */
	public class ShouCangAdapter extends BaseAdapter{

		List<CollectModel> _listCollects=new ArrayList<CollectModel>();
		/**
		 * Keeps the given list rather than a copy. A null list would make getCount throw on the
		 * next redraw.
		 */
		public void setDataSource(List<CollectModel> _listCollects){
			this._listCollects=_listCollects;
		}
		@Override
		public int getCount() {
			return _listCollects.size();
		}

		@Override
		public CollectModel getItem(int position) {
			return _listCollects.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply positions, so an id changes when the list is reloaded.
			return position;
		}
		
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder=ViewHolder.get(ShouCangActivity.this,convertView,parent,R.layout.wedgit_sdpd_listview_item,position);
			ImageView imageView=(ImageView) viewHolder.getView(R.id.protuct_img);
			CollectModel collectModel=getItem(position);
			Product product=collectModel.getCollect().getProduct();
			// only the first of the ';'-separated image urls is shown
			String[] urlString=product.getTitleImgUrl().split(";");
			// split always returns at least one element, even for an empty string, so index 0
			// exists when the url has no ';'.
			String url=handImgUrl(urlString[0]);
			// a recycled row drops the last product's image and placeholder first
			imageView.setImageDrawable(null);
			imageView.setBackground(null);
			// An empty url shows the emptyimg placeholder as the background instead of loading an
			// image.
			if(!AbStrUtil.isEmpty(url)){
				maAbImageLoader.display(imageView, url);
			}else{
				imageView.setBackground(getResources().getDrawable(R.drawable.emptyimg));
			}
			TextView proNameTextView=(TextView) viewHolder.getView(R.id.proNameTv);
			String title=product.getTitle();
			// Titles longer than 7 characters keep their first 6 and gain "...": a 10-character
			// title shows as 6 characters plus "...", while a 7-character title is shown whole.
			if(title.length()>7){
				title=title.substring(0, 6)+"...";
			}
			proNameTextView.setText(title);
			TextView proDeatilTextView=(TextView) viewHolder.getView(R.id.proDetailTv);
			String jj=product.getJianJie();
			// A 21-character intro becomes its first 20 characters plus "...". Intros of up to 20
			// characters are shown unchanged.
			if(jj.length()>20){
				jj=jj.substring(0, 20)+"...";
			}
			proDeatilTextView.setText(jj);
			TextView proPriceTextView=(TextView) viewHolder.getView(R.id.propriceTv);
			// Built as "￥", the price, "/" and the unit, for example ￥12.5/斤.
			proPriceTextView.setText("￥"+product.getPrice()+"/"+product.getDanWei());
			TextView procommentTextView=(TextView) viewHolder.getView(R.id.commentTv);
			procommentTextView.setText(collectModel.getPlsz()+"条评价");
			TextView proSalesTextView=(TextView) viewHolder.getView(R.id.saleTv);
			proSalesTextView.setText("销量:"+collectModel.getSale());
			TextView addCarTextView=(TextView) viewHolder.getView(R.id.buyaddcarTv);
			// Captured as a final string per row, so each row's click sends its own product id
			// even after the row view is recycled.
			final String productId=""+product.getPId();
			addCarTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					addProIntoShopCar(productId);
					
				}
			});
			return viewHolder.getConvertView();
		}
		
	
	}
	/**
	 * Always adds quantity 1 and shows no progress dialog. Only a state equal to
	 * LoginHelp.State.STATE1's value counts as success, and every other state or a network failure
	 * shows the failure toast.
	 */
	public void addProIntoShopCar(String _PId){
		Map<String,String> _msp=new HashMap<String, String>();
		_msp.put("p_id", _PId);
		_msp.put("p_num", "1");
		mAbHttpUtil.post("http://shop.example/app/buy_addCar.shtml", this.getAbRequestParams(_msp),new AbStringHttpResponseListener(){

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				AbToastUtil.showToast(ShouCangActivity.this, "添加到购物车失败");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				JsonModel j=new JsonModel();
				j.handlerJson(content);
				int state=j.getState();
				if(state==LoginHelp.State.STATE1.toValue()){
					AbToastUtil.showToast(ShouCangActivity.this, "添加到购物车成功");
				}else{
					AbToastUtil.showToast(ShouCangActivity.this, "添加到购物车失败");
				}
			}
		});
	}
	public class EditCar{	//更新购物车中的一条记录
		/**
		 * This single JsonModel is reused by every response to updateOneCar.
		 */
		JsonModel j=new JsonModel();
		private Response.Listener<String> mListener=new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// State 1 reloads the list through handlerJson. Any other state, or a network
				// error below, shows "添加失败".
				j.handlerJson(response);
				if(j.getState()==1){
					handlerJson();
				}else{
					AbToastUtil.showToast(ShouCangActivity.this, "添加失败");
				}
			}
		};
		private Response.ErrorListener mErrorListener=new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				AbToastUtil.showToast(ShouCangActivity.this, "添加失败");
			}
		};

		/**
		 * Sends the cart id, the new count, ac_name and the account and login states through the
		 * HttpMiniResponse instance. postRequest registers the request and postMini is called
		 * after it.
		 */
		public void updateOneCar(boolean flag,String carid,int cnum,String ac_name){
			Map<String,String> msp=new HashMap<String, String>();
			msp.put("acount_key", state_Acount+"");
			msp.put("state_Login", state_Login+"");
			msp.put("cnum", cnum+"");
			msp.put("cid", carid);
			msp.put("ac_name", ac_name);
			HttpMiniResponse hMiniRes=HttpMiniResponse.getInstance(ShouCangActivity.this);
			hMiniRes.postRequest("http://shop.example/app/buy_actionCar.shtml", msp, mListener, mErrorListener);
			hMiniRes.postMini();
		}
	}

	/**
	 * Passed to initButtomByIndex in onCreate to pick this screen's entry in the bottom bar.
	 */
	public static final int INDEX_ACTIVITY = 2;

	/**
	 * Reuses the history right-view layout, hiding its okBtn button and turning its tv text into
	 * the clear-all action.
	 */
	public void initTitle() {
		AbTitleBar mAbTitleBar=this.getTitleBar();
		mAbTitleBar.setTitleBarBackgroundColor(Color.WHITE);
		mAbTitleBar.setTitleTextMargin(0, 0, 0, 0);
		mAbTitleBar.setTitleText("继续购物");
		mAbTitleBar.clearRightView();
		mAbTitleBar.setLogo(R.drawable.titlereturn_selector);
		mAbTitleBar.getTitleTextButton().setTextColor(getResources().getColor(R.color.gray5));
		View rightViewOk = mInflater.inflate(R.layout.widget_titlebar_right_history, null);
		rightViewOk.setBackgroundColor(Color.WHITE);
		mAbTitleBar.addRightView(rightViewOk);
		mAbTitleBar.setTitleBarGravity(Gravity.LEFT, Gravity.RIGHT);

		Button historyButton=(Button) rightViewOk.findViewById(R.id.okBtn);
		historyButton.setVisibility(View.GONE);
		TextView tvTextView=(TextView) rightViewOk.findViewById(R.id.tv);
		tvTextView.setVisibility(View.VISIBLE);
		tvTextView.setText("清空收藏");
		tvTextView.setTextSize(13);
		tvTextView.setTextColor(getResources().getColor(R.color.gray5));
		// A click on the title bar opens SuperMarkProductDetailActivity.
		mAbTitleBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent itIntent=new Intent(ShouCangActivity.this, SuperMarkProductDetailActivity.class);
				startActivity(itIntent);
				
			}
		});
		tvTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends no parameters. State 1 reloads the list so that the cleared state is
				// shown, and any other state shows "操作失败".
				mAbHttpUtil.post("http://shop.example/app/index_clearCol.shtml", getAbRequestParams(new HashMap<String, String>()), new AbStringHttpResponseListener() {
					
					@Override
					public void onStart() {
						netDialog.setMsg("清理中");
						showDialog();
					}
					
					@Override
					public void onFinish() {
						dissmiss();
					}
					
					@Override
					public void onFailure(int arg0, String arg1, Throwable arg2) {
						dissmiss();
						
					}
					
					@Override
					public void onSuccess(int arg0, String content) {
						dissmiss();
						AbDialogUtil.removeDialog(ShouCangActivity.this);
						JsonModel jsonModel=new JsonModel();
						jsonModel.handlerJson(content);
						if(jsonModel.getState()==1){
							handlerJson();
						}else{
							AbToastUtil.showToast(ShouCangActivity.this, "操作失败");
						}
					}
				});
				
			}
		});
	}
}
