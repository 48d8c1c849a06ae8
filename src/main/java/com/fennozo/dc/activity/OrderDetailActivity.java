/*
 * Shows one order's details. It reads an order number from the launching Intent, posts it to the
 * order-detail endpoint, and fills a list of line items plus header fields: note, order number,
 * creation time, state label and total. The inner adapter builds each row from an OrderDetail and
 * shows or hides the return, confirm-receipt and logistics actions according to the item's state
 * code. Cancelling an unpaid order posts to a cancel endpoint and opens MyGloabActivity on
 * success. Confirming receipt posts through HttpMiniResponse, and mListener then reloads the
 * detail for the same order number.
 */
package com.fennozo.dc.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.view.com.ViewHolder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.network.toolbox.Response;
import com.ab.network.toolbox.VolleyError;
import com.ab.util.AbDateUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.solderia.shop.dc.model.JsonModel;
import com.solderia.shop.dc.model.OrderDetail;
import com.solderia.shop.dc.model.Product;
import com.solderia.shop.dc.model.ProductOrder;
import com.solderia.shop.dc.myutil.FastJsonTool;
import com.solderia.shop.dc.myutil.PreciseCompute;
import com.solderia.shop.dc.networkservice.HttpMiniResponse;
import com.fennozo.dc.R;
import com.fennozo.dc.basecommon.BaseFSActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseFSActivity{
		//订单详情
		private TextView mtotalPrice,mNoteTv;
		private ListView mListView;
		private TextView orderState,ordertv,timetv;
		private TextView mDelTv;
		private OrderDetailAdapter mOrderDetailAdapter;
		/**
		 * Sum of every item's buy price rounded to two places; cumTotalPrice resets it to 0.0 on
		 * each call.
		 */
		private Double totlePrice;
		/**
		 * Extra keys read by initIntent; a launching screen must use these names for the values to
		 * arrive.
		 */
		public static final String INTENT_ORDERID_STR="orderid";
		public static final String INTENT_STATE_STR="orderflag";
		public static final String INTENT_ISPAY_STR = "ISPAY";
		/**
		 * initIntent overwrites this default with the extra's value, which Intent.getStringExtra
		 * returns as null when the extra is absent.
		 */
		String isPayString = "0";
		/**
		 * orderId is sent as "oNum" by both the detail request and the cancel request.
		 */
		private String orderId,orderflag = "0"; 
		
		
		/**
		 * initIntent must run before handlerJson so orderId is set, and initWedgit must run before
		 * it so the response callbacks find the adapter and text views bound.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    setAbContentView(R.layout.activity_orderdetail);		    
		    initIntent();
		    initWedgit();
		    initTitle();
		    handlerJson(orderId);		    
		    initEvent();
		}
		
		/**
		 * The cancel action always uses the orderId field read from the Intent.
		 */
		private void initEvent()
		{
			mDelTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					delOrder(orderId);
				}
			});
		}
		/**
		 * Posts a cancel request only when the id is non-empty. The guard tests oId while the
		 * request body uses the orderId field; the only caller here passes orderId, so both hold
		 * the same value.
		 */
		public void delOrder(String oId){
		    	if(!AbStrUtil.isEmpty(oId)){
		    		HashMap<String, String> _msp = new HashMap<String, String>();
		    		_msp.put("oNum", orderId);
		    		mAbHttpUtil.post("https://shop.example/app/or_cancelOrder.shtml", getAbRequestParams(_msp),  new AbStringHttpResponseListener() {
		  				
		  				
		  				@Override
		  				public void onStart() 
		  				{                    
		  				}                  
		  				//完成后调用，失败，成功，都要调用
		  				@Override
		  				public void onFinish() 
		  				{
		  				}
		  				
		  				//失败，调用
		  				@Override
		  				public void onFailure(int statusCode, String content,Throwable error) 
		  				{
		  					AbToastUtil.showToast(OrderDetailActivity.this, "删除失败");
		  				}
		  				
		  				//下载数据成功，调用
		  				@Override
		  				public void onSuccess(int statusCode, String content) 
		  				{
		  					JsonModel jsonModel = new JsonModel();
		  					jsonModel.handlerJson(content);
		  					// A JSON state of 1 counts as success; any other value shows the
		  					// failure toast.
		  					if(jsonModel.getState() == 1){
			  					AbToastUtil.showToast(OrderDetailActivity.this, "删除成功");
			  					// Opens MyGloabActivity with the "index" extra; this activity
			  					// itself is not finished here.
			  					Intent it = new Intent(OrderDetailActivity.this,MyGloabActivity.class);  
			  	                it.putExtra("index", MyGloabActivity.ACTIVITY_INDEX_INT);		  	                
			  	                startActivity(it);
		  					}else {
		  						AbToastUtil.showToast(OrderDetailActivity.this, "删除失败");
		  						
		  					}
		  				}
			    	});
		    	}
		}
		
	    private void initWedgit(){
	    	mListView = (ListView) findViewById(R.id.orderDetailListview);
	    	mtotalPrice = (TextView) findViewById(R.id.orderPrice);
	    	mNoteTv = (TextView) findViewById(R.id.note_tv);
	    	ordertv = (TextView) findViewById(R.id.orderId);
	    	mDelTv = (TextView) findViewById(R.id.orderAction);
	    	// Stays hidden until showOrderInfo sees state 0, so cancel cannot be tapped before the
	    	// detail has loaded.
	    	mDelTv.setVisibility(View.INVISIBLE);
	    	orderState = (TextView) findViewById(R.id.orderState);
	    	timetv = (TextView) findViewById(R.id.time);
	    	// The adapter starts with an empty list, so the ListView shows no rows until data
	    	// arrives.
	    	mOrderDetailAdapter = new OrderDetailAdapter();
	    	mListView.setAdapter(mOrderDetailAdapter);
	    }
		
	    private void showOrderInfo(List<OrderDetail> _list) {
	    	// A null or empty list leaves every header field unchanged.
	    	if(_list==null||_list.size()<=0){return;}
	    	
	    	// Only the first item's ProductOrder feeds the header; the orders of the other items
	    	// are not read.
	    	ProductOrder productOrder= _list.get(0).getProductOrder();
	    	
	    	if(productOrder!=null){
	    		
	    		//备注
	    		mNoteTv.setText(productOrder.getNoteText());
	    		//订单号
	    		ordertv.setText("订单号："+productOrder.getOrderNum());
	    		//下单时间
	    		timetv.setText("下单时间："+AbDateUtil.getStringByFormat(productOrder.getCreateTime(), "yyyy-MM-dd HH:mm"));
	    		// Only state 0 (unpaid) shows the cancel action; state 1, for example, hides it.
	    		int _state = _list.get(0).getProductOrder().getState();
	    		//删除按钮
	    		if(_state==0){
	    			mDelTv.setVisibility(View.VISIBLE);
	    		}else{
	    			mDelTv.setVisibility(View.INVISIBLE);
	    		}
	    		// Codes outside 0 to 3, such as 4 or 5 that the adapter handles, leave the state
	    		// label empty.
	    		String stateString="";
	    		switch (_state) {
					case 0:
						//未支付
						stateString="未支付";
						break;
					case 1:
						//已付款
						stateString="已付款";
						break;
					case 2:
						//交易完成
						stateString="交易完成";
						break;
					case 3:
						//待评价
						stateString="待评价";
						break;						
					default:
						break;
				}
	    		
	    		//设置订单状态
	    	    orderState.setText(stateString);
	    	}
	    	
	    }
		private void initIntent(){
	    	Intent itIntent = getIntent();
	    	if(itIntent!=null){
	    		orderId = itIntent.getStringExtra(INTENT_ORDERID_STR);
	    		orderflag =  itIntent.getStringExtra(INTENT_STATE_STR);
	    		isPayString = itIntent.getStringExtra(INTENT_ISPAY_STR);
	    	}
	    }

	    @Override
	    public void finish() {
	    	// When the flag is empty or "1", this starts MyGloabActivity without calling
	    	// super.finish, so this activity stays open. Any other value, such as "0", closes it
	    	// normally.
	    	if(AbStrUtil.isEmpty(isPayString)||"1".equals(isPayString)){
	    		 Intent itIntent = new Intent(this,MyGloabActivity.class);
				 startActivity(itIntent);
	    	}else{
	    		super.finish();
	    	}
		}
	    
	    
	    /**
	     * Shows a progress dialog when the request starts and dismisses it on finish, failure and
	     * success.
	     */
	    public void handlerJson(String oId){
	    	if(!AbStrUtil.isEmpty(oId)){
	    		HashMap<String, String> _mspMap =new HashMap<String, String>();
	    		_mspMap.put("oNum", oId);
	    		mAbHttpUtil.post("https://shop.example/app/or_orderDetail.shtml", getAbRequestParams(_mspMap),   new AbStringHttpResponseListener() {
						
						
						@Override
						public void onStart() 
						{                    
							showDialog();
						}                  
						//完成后调用，失败，成功，都要调用
						@Override
						public void onFinish() 
						{
							dissmiss();
						}
						
						//失败，调用
						@Override
						public void onFailure(int statusCode, String content,Throwable error) 
						{
							dissmiss();
							AbToastUtil.showToast(OrderDetailActivity.this, "请求失败");
						}
						
						//下载数据成功，调用
						@Override
						public void onSuccess(int statusCode, String content) 
						{
							dissmiss();
							JsonModel jsonModel = new JsonModel();
							JSONObject jsonObject=jsonModel.handlerJson(content);
							try {
								// A state other than 1 only shows a toast; execution still goes on
								// to read the data array.
								if(jsonModel.getState() ==1){

									
								}else {
									AbToastUtil.showToast(OrderDetailActivity.this, "请求失败");
								}

							// getJSONArray throws JSONException when "data" is missing; the catch
							// below turns that into the failure toast.
							final JSONArray jsonArray=jsonObject.getJSONArray("data");
							List<OrderDetail> _listDetails = FastJsonTool.getList(jsonArray.toString(), OrderDetail.class);
							
							// The adapter keeps a reference to this list, and notifyDataSetChanged
							// redraws the rows from it.
							mOrderDetailAdapter.setDataSource(_listDetails);
							mOrderDetailAdapter.notifyDataSetChanged();
							//计算总价
							cumTotalPrice(_listDetails);
							showOrderInfo(_listDetails);
							} catch (JSONException e) {
								e.printStackTrace();
								AbToastUtil.showToast(OrderDetailActivity.this, "请求失败");
							}
						}
			    	});
	    	}
	    }
	    
	    /**
	     * Adds each item's buy price with PreciseCompute.add, then rounds to two places. For
	     * example, 12.5 and 3.333 give 15.833, which is shown as 15.83. With a null or empty list
	     * it returns 0.0 and leaves the total text unchanged.
	     */
	    public Double cumTotalPrice(List<OrderDetail>_list){
	    	totlePrice = 0.0;
	    	if(_list!=null&&_list.size()>0){
	    		for(int i=0;i<_list.size();i++){
	    			OrderDetail o = _list.get(i);
	    			double aPrice=o.getBuyPrice();
	    			totlePrice  =PreciseCompute.add(totlePrice, aPrice);
	    		}
	    		//保留两位小数
	    		totlePrice = PreciseCompute.round(totlePrice,2);
	    		mtotalPrice.setText(String.valueOf(totlePrice));
	    		return totlePrice;
	    	}
	    	return 0.0;
	    }
	    
		/**
		 * Sets up a white, centred title bar with a return logo; it needs the title bar from the
		 * base activity.
		 */
		public void initTitle() {
		
				String title = "订单详情";
	
			// Activity标题栏的定义部分
			AbTitleBar mAbTitleBar = this.getTitleBar();
			//标题的背景颜色 
			mAbTitleBar.setPadding(5, 0, 0, 0);
			mAbTitleBar.setTitleBarBackgroundColor(Color.WHITE);        
			mAbTitleBar.setTitleTextMargin(0, 0, 0, 0);        
			mAbTitleBar.setTitleText(title);
			// 设置文本部分样式
			mAbTitleBar.getTitleTextButton().setTextColor(this.getResources().getColor(R.color.gray5));
			mAbTitleBar.setLogo(R.drawable.titlereturn_selector);
			mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		}

	
	    
	/**
	 * Holds the rows in _list; getItemId simply returns the position.
	 */
	public class OrderDetailAdapter extends BaseAdapter{
		
		List<OrderDetail> _list;
		
		public OrderDetailAdapter(){
			_list = new ArrayList<OrderDetail>();
		}
		
		/**
		 * Stores the caller's list as is, without copying it; the caller must call
		 * notifyDataSetChanged afterwards.
		 */
		public void setDataSource(List<OrderDetail>_dList){
			this._list = _dList;
		}
		
		@Override
		public int getCount() {
		    return _list.size();
		}

		@Override
		public OrderDetail getItem(int position) {
			return _list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "NewApi", "ViewHolder" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// ViewHolder.get reuses convertView when one is given, so every visibility set below
			// must be reset for each row.
			final ViewHolder viewHolder = ViewHolder.get(OrderDetailActivity.this, convertView, parent,R.layout.wedgit_create_list_item, position);
			TextView mTuiHuotvTextView = viewHolder.getView(R.id.tuihuo_tv);
			TextView mMakeSureshouhuo = viewHolder.getView(R.id.maksureshouhuo_tv);
			TextView seeWuliu = viewHolder.getView(R.id.seewuliu_tv);
		    OrderDetail orderDetail = getItem(position);
		    // State 1 shows all three actions; 3 shows return and logistics; 4 shows logistics
		    // only; 0, 2 and 5 hide all of them. Any other code sets nothing, so a recycled row
		    // keeps the previous row's visibility.
		    int state = orderDetail.getState();
		    if(state==0){
		    	mTuiHuotvTextView.setVisibility(View.INVISIBLE);
		    	mMakeSureshouhuo.setVisibility(View.INVISIBLE);
		    	seeWuliu.setVisibility(View.INVISIBLE);
		    }else if(state==1){
		    	mTuiHuotvTextView.setVisibility(View.VISIBLE);
		    	mMakeSureshouhuo.setVisibility(View.VISIBLE);
		    	seeWuliu.setVisibility(View.VISIBLE);
		    }else if(state==2){
		    	mTuiHuotvTextView.setVisibility(View.INVISIBLE);
		    	mMakeSureshouhuo.setVisibility(View.INVISIBLE);
		    	seeWuliu.setVisibility(View.INVISIBLE);
		    }else if(state==3){
		    	mTuiHuotvTextView.setVisibility(View.VISIBLE);
		    	mMakeSureshouhuo.setVisibility(View.INVISIBLE);
		    	seeWuliu.setVisibility(View.VISIBLE);
		    }else if(state==4){
		    	mTuiHuotvTextView.setVisibility(View.INVISIBLE);
		    	mMakeSureshouhuo.setVisibility(View.INVISIBLE);
		    	seeWuliu.setVisibility(View.VISIBLE);
		    }else if(state==5){
		    	mTuiHuotvTextView.setVisibility(View.INVISIBLE);
		    	mMakeSureshouhuo.setVisibility(View.INVISIBLE);
		    	seeWuliu.setVisibility(View.INVISIBLE);
		    }
			
		    Product product = orderDetail.getProduct();
		    final String s=""+product.getPId();
		    // The item id is passed as PROID for returns, ord_id for confirming receipt and orNum
		    // for logistics.
		    final String orid = orderDetail.getId()+"";

			ImageView pro_img=viewHolder.getView(R.id.protuct_img);
			// The title image field may hold several URLs separated by ';'; only the first one is
			// loaded.
			String []urlString =product.getTitleImgUrl().split(";");
			String url = handImgUrl(urlString[0]);
			if(!AbStrUtil.isEmpty(url)){
				maAbImageLoader.display(pro_img, url);
			}else{
				 pro_img.setImageDrawable(null);
				 pro_img.setBackground(getResources().getDrawable(R.drawable.emptyimg));
			}
			
			
			TextView proNameTextView = viewHolder.getView(R.id.protitle);
			String title = product.getTitle();
			// Titles longer than 7 characters are cut to their first 6 plus "..."; a title of
			// exactly 7 characters stays whole.
			if(title.length()>7){
				title = title.substring(0, 6)+"...";
			}
			proNameTextView.setText(title);
			
			TextView proPriceTextView = viewHolder.getView(R.id.prodanwei);
			proPriceTextView.setText("￥"+product.getPrice()+"/"+product.getDanWei());						

			int num =orderDetail.getBuyNum();
			//数量
			TextView nuTextView = viewHolder.getView(R.id.num_tv);
			nuTextView.setText("×"+num);

			TextView danweiTextView = viewHolder.getView(R.id.propriceTv);

			//保留两位小数
			final  Double aPrice = PreciseCompute.round(PreciseCompute.mul(product.getPrice(), num),2);
			//乘以数量
			danweiTextView.setText(String.valueOf(aPrice));

			mTuiHuotvTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//退货退款
					Intent itIntent = new Intent(OrderDetailActivity.this,BackShopActivity.class);
					itIntent.putExtra("PROID", orid);
					// The return screen receives the row amount as a string.
					itIntent.putExtra("PRICE", String.valueOf(aPrice));
					startActivity(itIntent);
				}
			});
			
			mMakeSureshouhuo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The receipt request is sent only after the user confirms the dialog; cancel
					// does nothing.
					new AlertDialog.Builder(OrderDetailActivity.this).setPositiveButton("确定",new DialogInterface.OnClickListener() {
														
					    @Override
					    public void onClick(DialogInterface dialog,int which) {
					    	
					    	HashMap<String, String> msp = new HashMap<String, String>();
				 			// The account key and login state come from the base activity and are
				 			// sent with the item id.
				 			msp.put("acount_key",""+state_Acount);
				 			msp.put("state_Login", ""+state_Login);
				 			msp.put("ord_id",orid);
	    						HttpMiniResponse hMiniRes = HttpMiniResponse.getInstance(OrderDetailActivity.this);
		    				hMiniRes.postRequest("https://shop.example/app/or_dsh.shtml", msp,
		       						mListener,mErrorListener );
		    				// The response goes to mListener or mErrorListener, which are defined
		    				// below.
		    				hMiniRes.postMini();
					    }
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					    }
					}).show();	    
				}
			});
			
			seeWuliu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//查看物流
					Intent itIntent = new Intent(OrderDetailActivity.this,WuliuActivity.class);
					itIntent.putExtra("orNum", orid);
					startActivity(itIntent);
				}
			});
		    return viewHolder.getConvertView();
		}
	}

	/**
	 * On success, handlerJson reloads the whole detail, so the rows, total and state label reflect
	 * the new item states.
	 */
	private Response.Listener<String> mListener = new Response.Listener<String>() {
		
		@Override
		public void onResponse(String response) {
			JsonModel jsonModel = new JsonModel();
			jsonModel.handlerJson(response);			
			
			if(jsonModel.getState()==1){
					AbToastUtil.showToast(OrderDetailActivity.this, "确认收货成功");
					handlerJson(orderId);
				 }else{
					 AbToastUtil.showToast(OrderDetailActivity.this, "确认收货失败");
				 }
		}
	}; 
	/**
	 * Any transport error shows the same toast as a non-1 JSON state.
	 */
	private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
		
		@Override
		public void onErrorResponse(VolleyError error) {
			AbToastUtil.showToast(OrderDetailActivity.this, "确认收货失败");
		}
	};
}
