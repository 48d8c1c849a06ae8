/*
 * A two-pane picker: the left list shows product types and the right list shows the subtypes of
 * the highlighted type. initIntent reads the screen title ("type") and a numeric string id
 * ("pid"), and initTitle shows that title. The handler then posts the id as p_id. Its success
 * callback parses the "data" object into SuperMarketSub: its types fill the left list, and
 * typemap_subs maps "p_"+ptId to each type's subtypes. A tap on the left swaps the right list's
 * data and moves the highlight. A tap on the right returns that subtype's name and id to the
 * caller with RESULT_CODE_ID and finishes.
 */
package com.fennozo.dc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.view.com.ViewHolder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.solderia.shop.dc.model.ProductType;
import com.solderia.shop.dc.model.SuperMarketSub;
import com.fennozo.dc.R;
import com.fennozo.dc.basecommon.BaseFSActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SupermarkProductActivity extends BaseFSActivity{
	// Field Define 
	public final static String INTENT_SUPERMARKETCATETORY_TYPETITLE_STR="type";
	/**
	 * Two constants here share the key "pid".
	 */
	public final static String INTENT_SMPD_PID_STR="pid";
	public final static String INTENT_SUPERMARKETCATETORY_PID_INT="pid";
	public final static String INTENT_SUPERMARKETCATETORY_PT_ID_INT="pTid";
	
	
    // Layout
	private ListView leftListView,rightListView;  
	
     // Data Field
    String title="";
	/**
	 * Stays 0 when the intent carries no "pid", so the request then posts p_id "0".
	 */
	int pId;
    SuperMarkSubLeftAdapter mSuperMarkLeftAdapter;
    SuperMarkSubRightAdapter mSuperMarkRightAdapter;
    /**
     * Holds the list currently shown in the right pane; it is replaced on each left tap.
     */
    List<ProductType> _listProductTypes;
    /**
     * Keyed by "p_" plus a type id, e.g. "p_12", with that type's subtypes as the value; it is
     * null until the request succeeds.
     */
    Map<String, List<ProductType>> typemap_subs;
    
    private void initWedgit() {
	       leftListView = (ListView) findViewById(R.id.left_listview);   
	       rightListView = (ListView) findViewById(R.id.right_listview);   
    }
    
    // JSON Handler 
    SuperMarkProductJsonDataHandler mSuperMarkProductJsonDataHandler=null;
    
    /**
     * initIntent must run before initTitle because the title text comes from the intent. Both
     * adapters are created before the request because its success callback fills them.
     */
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        
            // setAbcontentView
            setAbContentView(R.layout.activity_supermark_product);
            
            // Init Widget
            initWedgit();  
            // Init Data,get The data
            initIntent();
            
            // Init Title 
            initTitle();
           
            mSuperMarkLeftAdapter=new SuperMarkSubLeftAdapter();
            mSuperMarkRightAdapter=new SuperMarkSubRightAdapter();
            
            // init JSON data 
            mSuperMarkProductJsonDataHandler=new SuperMarkProductJsonDataHandler("", ""); 
            mSuperMarkProductJsonDataHandler.getList(pId+"");
           
            // Init Event
            initEvent();
    }

	/**
	 * initEvent 
	 */
	private void initEvent() {
		
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long rowId) {
				ViewHolder tag = (ViewHolder)view.getTag();
                TextView _teTextView = (TextView)tag.getView(R.id.text);
                // The tag is the type id string set by the left adapter, e.g. "12", which becomes
                // the lookup key "p_12".
                String id=_teTextView.getTag().toString();
                // Before the server data arrives, or when the map is empty, a tap on the left does
                // nothing.
                if((typemap_subs!=null) &&typemap_subs.size()>0){ 
                	// get datas
                	_listProductTypes=typemap_subs.get("p_"+id);
                	// A type with no subtypes has no entry; the right list is emptied.
                	if(_listProductTypes==null){
                		_listProductTypes=new ArrayList<ProductType>();
                	}
                	// set datasource
                	mSuperMarkRightAdapter.setDataSouce(_listProductTypes);
                	// The new index moves the selected background to the tapped row; both lists
                	// are redrawn because the highlight and the right data changed.
                	mSuperMarkLeftAdapter.setIndex(position);
                	mSuperMarkLeftAdapter.notifyDataSetChanged();
                	mSuperMarkRightAdapter.notifyDataSetChanged();
                }
			}
		});
		
		
		rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				ViewHolder tag = (ViewHolder)view.getTag();
				// The item comes from the right adapter's current list, so it matches what the row
				// shows.
				ProductType item = (ProductType)parent.getItemAtPosition(position);
				 TextView _teTextView = (TextView)tag.getView(R.id.text);
                _teTextView.getTag().toString();
				Intent intent = new Intent(SupermarkProductActivity.this, SuperMarkProductDetailActivity.class);
				// The result carries the extras "type" and "pid"; with RESULT_CODE_ID the caller
				// can tell it from the category screen's RESULT_CODE_PT.
				intent.putExtra("type", item.getTypeName());
				intent.putExtra("pid", item.getPtId());
				SupermarkProductActivity.this.setResult(SuperMarkProductDetailActivity.RESULT_CODE_ID, intent);
				SupermarkProductActivity.this.finish();
			}
		});
	}

	/**
	 * "pid" arrives as a string and is parsed to an int; a non-numeric value makes Integer.valueOf
	 * throw NumberFormatException.
	 */
	public void initIntent(){
    	// Get Intent
    	Intent itIntent=getIntent();
    	if(itIntent!=null){
    		title=itIntent.getStringExtra("type");
    		if(!AbStrUtil.isEmpty(itIntent.getStringExtra("pid"))){
    			pId=Integer.valueOf(itIntent.getStringExtra("pid"));
    		}
    	}
    	
    }
    
	/** 
     * 初始化标题栏文字 
     */
	public void initTitle(){
    	AbTitleBar mAbTitleBar=getTitleBar();
    	mAbTitleBar.setPadding(20, 0, 0, 0);
        // set BackgroudColr
    	mAbTitleBar.setTitleBarBackgroundColor(Color.WHITE);
    	// Set Text Margin 
    	mAbTitleBar.setTitleTextMargin(0, 0, 0, 0);
    	// The title is whatever string the caller passed under "type".
    	mAbTitleBar.setTitleText(title);
    	// Set Text Color 
    	mAbTitleBar.getTitleTextButton().setTextColor(getResources().getColor(R.color.gray5));
    	
    	// Hide Right result 
    	mAbTitleBar.clearRightView();
    	// The logo is set to the return-button selector image.
    	mAbTitleBar.setLogo(R.drawable.titlereturn_selector);
   
		//Center
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
    }
    
    /**
     * Handler Handler Json Data
     *
     */
    private class SuperMarkProductJsonDataHandler{
    	  private String account_key="";
		  private String state_login="";
		  
    	  public SuperMarkProductJsonDataHandler(String account_key,String state_login){
				this.account_key=account_key;
				this.state_login=state_login;
		  }
		   
		  public void getList(String id){
				String url="http://shop.example/app/index_toSuperMark.shtml";
				AbRequestParams params = new AbRequestParams();
				// The type id is posted as p_id alongside the same account and login fields that
				// the category screen sends.
				params.put("p_id", id);
				params.put("acount_key", account_key);
				params.put("state_Login", state_login);
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
						showDialog();
					}

					@Override
					public void onFinish() {
						dissmiss();
					}

					@Override
					public void onFailure(int statusCode, String content,Throwable error) {
						AbToastUtil.showToast(SupermarkProductActivity.this,"查询失败");
						dissmiss();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						try{
							JSONObject _jsonObject=new JSONObject(content);
							// The reply must hold a "data" object here, not an array.
							JSONObject _jsonObject1=_jsonObject.getJSONObject("data");
							
							SuperMarketSub _superMarketSub=JSON.parseObject(_jsonObject1.toString(), SuperMarketSub.class);
							List<ProductType> types=_superMarketSub.getTypes();
							
					       // set Datasource
							typemap_subs=_superMarketSub.getTypemap_subs();
							
							// Get index of 0 data
							if((types)!=null&&types.size()>0){
								
								mSuperMarkLeftAdapter.setDataSource(types);
								// Index 0 makes the first type the highlighted one to match the
								// right pane, which is loaded from types.get(0).
								mSuperMarkLeftAdapter.setIndex(0);
								leftListView.setAdapter(mSuperMarkLeftAdapter);
								mSuperMarkLeftAdapter.notifyDataSetChanged();
								
								// set first data
								int id=types.get(0).getPtId();
								_listProductTypes=typemap_subs.get("p_"+id);
								// If the first type has no subtypes, the right list stays empty
								// until another type is tapped.
								rightListView.setAdapter(mSuperMarkRightAdapter);
								// Only a non-empty subtype list replaces the right adapter's data;
								// otherwise it keeps its initial empty list.
								if((_listProductTypes!=null)&&_listProductTypes.size()>0){
									mSuperMarkRightAdapter.setDataSouce(_listProductTypes);
									mSuperMarkRightAdapter.notifyDataSetChanged();
								}
							}
							
							_superMarketSub.getTypemap_subs();
						}catch (Exception e) {
							e.printStackTrace();
							// A parse failure shows the same failure toast as a network failure.
							AbToastUtil.showToast(SupermarkProductActivity.this,"查询失败");
						}finally{
							dissmiss();
						}
					}
					
				});
				
			}
    }

	/**
	 * @Description: Adapter 1 
	 *
	 */
	public class SuperMarkSubLeftAdapter extends BaseAdapter{
		List<ProductType> _types=new ArrayList<ProductType>();
		/**
		 * The position drawn as selected; setIndex must be followed by notifyDataSetChanged for
		 * the change to show.
		 */
		int index=0;
		
		public void setIndex(int index) {
			this.index = index;
		}

		public void setDataSource(List<ProductType> _types){
			this._types=_types;
		}
		
		
		@Override
		public int getCount() {
			return _types.size();
		}

		@Override
		public ProductType getItem(int position) {
			return _types.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder helper = ViewHolder.get(SupermarkProductActivity.this, convertView, parent, R.layout.wedgit_supermark_product_listview_item1, position);
			
		    TextView textView = (TextView)helper.getView(R.id.text);
		    
		    LinearLayout linelayout = (LinearLayout) textView.getParent();
		    
		    // Selection is set on the text's parent, so the row layout must wrap the text in a
		    // LinearLayout or the cast above fails.
		    if(index==position){
		    	
		    	linelayout.setSelected(true);
		    	
		    }else{
		    	
		    	linelayout.setSelected(false);
		    }
		    String textString = getItem(position).getTypeName();
		    // A type id of 12 becomes the tag "12"; a null id becomes the string "null".
		    String pID= getItem(position).getPtId()+"";
			textView.setText(textString);
			// The left click listener reads this tag to build its map key.
			textView.setTag(pID);
			
			return helper.getConvertView();
		}
		
	}
	
	/**
	 * @Description: Adapter 2 
	 *
	 */
	public class SuperMarkSubRightAdapter extends BaseAdapter{
		List<ProductType> _list=new ArrayList<ProductType>();
		
		/**
		 * setIndex is never called on this adapter in the screen, so index stays 0 and the first
		 * subtype row is always drawn selected.
		 */
		int index=0;
		
		public void setIndex(int index) {
			this.index = index;
		}

		public void setDataSouce(List<ProductType> _list){
			this._list=_list;
		}
		
		@Override
		public int getCount() {
			return _list.size();
		}

		@Override
		public ProductType getItem(int position) {
			return _list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder helper = ViewHolder.get(SupermarkProductActivity.this, convertView, parent, R.layout.wedgit_supermark_product_listview_item2, position);
			
		    TextView textView = (TextView)helper.getView(R.id.text);
		    
		    LinearLayout linelayout = (LinearLayout) textView.getParent();
		    
		    if(index==position){
		    	
		    	linelayout.setSelected(true);
		    	
		    }else{
		    	linelayout.setSelected(false);
		    }
		    
		    String productItemName=getItem(position).getTypeName();
			textView.setText(productItemName);
			
			// set value
			String pID= getItem(position).getPtId()+"";
			// This tag is set, but the right click listener reads the item from the adapter
			// instead.
			textView.setTag(pID);
			
			return helper.getConvertView();
		}
		
	}
}
