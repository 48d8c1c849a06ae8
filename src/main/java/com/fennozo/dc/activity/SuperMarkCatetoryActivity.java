/*
 * Loads supermarket categories from the server, lists them, and hands the tapped category's type
 * name and id back to the calling screen as an activity result. onCreate sets the layout, finds
 * the list, attaches the click listener, and only then starts the request through
 * SuperMarketJsonDataHandler. Its success callback parses the "data" array with fastjson into
 * mListSuperMarket, puts an entry named "全部" at the top, and binds a fresh SuperMarkAdapter. The
 * adapter stores each row's SuperMarket as the tag of its detail TextView, and the click listener
 * reads it back from there to build the result Intent.
 */
package com.fennozo.dc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.view.com.ViewHolder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.solderia.shop.dc.model.ProductType;
import com.solderia.shop.dc.model.SuperMarket;
import com.fennozo.dc.R;
import com.fennozo.dc.basecommon.BaseFSActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuperMarkCatetoryActivity extends BaseFSActivity {
	// Field Define
	public final static String INTENT_SUPERMARKETCATETORY_PID_INT="pid";
	public final static String INTENT_SUPERMARKETCATETORY_TYPETITLE_STR="type";
	public final static int ACTIVITY_INDEX_INT=1;
	
	
	// Field
    ListView mListViewSuperMark;
	/**
	 * Starts empty and is replaced by the parsed server list in onSuccess; the adapter then holds
	 * this same list reference, including the prepended "全部" entry.
	 */
	List<SuperMarket> mListSuperMarket=new ArrayList<SuperMarket>();
	
	// Adapter
	SuperMarkAdapter mSuperMarkAdapter;
	
	// Handler
	SuperMarketJsonDataHandler mSuperMarketJsonDataHandler;
	
	// Data
	int[] mImageCate={R.drawable.shengxian,R.drawable.shengxian,R.drawable.jiushui,R.drawable.lingsi,R.drawable.dianxin,R.drawable.chaying,R.drawable.liangyou,R.drawable.muying,R.drawable.baojian,R.drawable.canju,R.drawable.zhiyou};
	
	/**
	 * Layout and widgets must exist before initEvent attaches the listener. The list has no
	 * adapter until the request succeeds, so no rows show before then.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		        // create layout
		        setContentView(R.layout.activity_supermarkcatetory);
		        // init layout wedgit
		        initWedgit();
		        // init event
		        initEvent();
		        
		        // get data from server
		        mSuperMarketJsonDataHandler=new SuperMarketJsonDataHandler("", "");
		        // The handler was built with an empty account key and login state, so those form
		        // fields are posted empty.
		        mSuperMarketJsonDataHandler.getList("");
	}	
		
	private void initEvent() {
		mListViewSuperMark.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The row's ViewHolder is kept in the view's tag; the SuperMarket itself was
				// stored on detail_textview by SuperMarkAdapter.getView.
				ViewHolder tag = (ViewHolder)view.getTag();
				TextView _textTextView = (TextView)tag.getView(R.id.detail_textview);
				SuperMarket _superMarket = (SuperMarket)_textTextView.getTag();
				_superMarket.getType();
				String _typeName;
				// A null type name is passed on as an empty string, so the result extra "type" is
				// never null.
				if(_superMarket.getType().getTypeName()==null){
					_typeName="";
				}else{
					_typeName=_superMarket.getType().getTypeName();
				}
				
				int pId;
				// A null type id becomes -1 in the result; a type with ptId 7 yields pTid 7.
				if(_superMarket.getType().getPtId()==null){
					pId=-1;
				}else{
					pId = _superMarket.getType().getPtId();
				}
				
				// The result carries the extras "type" and "pTid"; with RESULT_CODE_PT the caller
				// can tell it apart from SupermarkProductActivity's RESULT_CODE_ID result.
				Intent itIntent=new Intent(SuperMarkCatetoryActivity.this, SuperMarkProductDetailActivity.class);
				itIntent.putExtra("type", _typeName);
				itIntent.putExtra("pTid", pId);
				
				SuperMarkCatetoryActivity.this.setResult(SuperMarkProductDetailActivity.RESULT_CODE_PT, itIntent);
			    // Finishing right after setResult delivers the Intent to the caller; nothing else
			    // happens on this screen after a tap.
			    SuperMarkCatetoryActivity.this.finish();
			}
		});
	}

	public void initImageCate(){
	}

	/**
	 * onResume
	 */
	protected void onResume() {
		super.onResume();
	}

	private void initWedgit() {
      	mListViewSuperMark=(ListView)findViewById(R.id.supermark_listview);
		AbViewUtil.scaleView(mListViewSuperMark);
	}

	/**
	 * Returns the category icon whose name is contained in the title.
	 */
	public int getDrawableByTitle(String title){
		// An empty title returns 0, which is not a drawable id, so callers must check for it.
		if(AbStrUtil.isEmpty(title)){
			return 0;
		}else{
			// Names are matched as substrings in this fixed order and the first hit wins, e.g.
			// "进口酒水饮料" contains "酒水饮料" and yields jiushui.
			if(title.contains("生鲜食品")){
				return R.drawable.shengxian;
			}else if(title.contains("酒水饮料")){
				return R.drawable.jiushui;
			}else if(title.contains("休闲食品")){
				return R.drawable.lingsi;
			}else if(title.contains("饼干点心")){
				return R.drawable.dianxin;
			}else if(title.contains("冲茶饮料")){
				return R.drawable.chaying;
			}else if(title.contains("粮油副食")){
				return R.drawable.liangyou;
			}else if(title.contains("母婴超市")){
				return R.drawable.muying;
			}else if(title.contains("营养保健")){
				return R.drawable.baojian;
			}else if(title.contains("美食用品")){
				return R.drawable.meishi;
			}else if(title.contains("产地直供")){
				return R.drawable.zhigong;
			}
		}
		// Any non-empty title that matches none of the names falls back to the shengxian icon.
		return R.drawable.shengxian;
	}
	
	/** 
     * 初始化标题栏文字 
     */
    public void initTitle(){
    	// Sets a white title bar with a centered fixed title in gray5, clears the right-hand views
    	// and hides the logo.
    	AbTitleBar mAbTitleBar=getTitleBar();
    	mAbTitleBar.setTitleBarBackgroundColor(Color.WHITE);
    	mAbTitleBar.getTitleTextButton().setTextColor(getResources().getColor(R.color.gray5));
    	mAbTitleBar.setTitleTextMargin(0, 0, 5, 0);
    	mAbTitleBar.setTitleText("生鲜超市分类");
    	mAbTitleBar.getTitleTextButton().setTextColor(getResources().getColor(R.color.gray5));
    	mAbTitleBar.clearRightView();
    	View rightViewHistory = mInflater.inflate(R.layout.widget_titlebar_right_history, null);
    	rightViewHistory.setVisibility(View.INVISIBLE);
		
		mAbTitleBar.getLogoView().setVisibility(View.GONE);
		
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
    }

	
	/**
	 * finish
	 */
	public void finish() {
		super.finish();
	}

	/**
	 * Handle data of Server
	 *
	 */
	public class SuperMarketJsonDataHandler {
		  private String account_key="";
		  private String state_login="";
		  String returnValue="";
		  
		  /**
		   * The two values are only stored here; getList posts them as form fields.
		   */
		  public SuperMarketJsonDataHandler(String account_key,String state_login){
				this.account_key=account_key;
				this.state_login=state_login;
		  }
		  
		  public void getList(String id){
				String url="http://shop.example/app/index_toSuperMark.shtml";
				AbRequestParams params = new AbRequestParams();
				// The parameter names are posted exactly as spelled, so the keys must not be
				// renamed.
				params.put("acount_key", account_key);
				params.put("state_Login", state_login);
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
						// The progress dialog opens when the request starts. It is closed in
						// onFinish, onFailure and the finally block of onSuccess.
						showDialog();
					}

					@Override
					public void onFinish() {
						dissmiss();
					}

					@Override
					public void onFailure(int statusCode, String content,Throwable error) {
						AbToastUtil.showToast(SuperMarkCatetoryActivity.this,"查询失败");
						dissmiss();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						try{
							// The reply must be a JSON object with a "data" array. A missing key
							// or malformed text throws, is caught below, and leaves the list
							// unbound.
							JSONObject _jsonObject=new JSONObject(content);
							JSONArray jsonArray=_jsonObject.getJSONArray("data");
							
							// fastjson maps each array element to a SuperMarket; this replaces the
							// field's earlier list.
							mListSuperMarket=JSON.parseArray(jsonArray.toString(), SuperMarket.class);
							
							mSuperMarkAdapter=new SuperMarkAdapter();
							SuperMarket s = null;
							// The "全部" entry is added only when parsing produced a list. Its
							// ProductType has only a name set, and it always sits at index 0.
							if(mListSuperMarket!=null){
								s = new SuperMarket();
								ProductType p=new ProductType();
								p.setTypeName("全部");
								s.setType(p);
								mListSuperMarket.add(0, s);
							}
							
							mSuperMarkAdapter.setDataSource(mListSuperMarket);
							mListViewSuperMark.setAdapter(mSuperMarkAdapter);
							// remove dialog
							AbDialogUtil.removeDialog(SuperMarkCatetoryActivity.this);
						}catch (Exception e) {
							// Parse errors are only printed; no toast is shown and the list view
							// keeps its previous adapter, if any.
							e.printStackTrace();
						}finally{
							dissmiss();
						}
					}
					
				});
				
			}
	}
	
	
	/**
	 * Define Adapter
	 *
	 */
	public class SuperMarkAdapter extends BaseAdapter{
		/**
		 * Starts empty, so getCount is 0 until setDataSource is called.
		 */
		List<SuperMarket> list=new ArrayList<SuperMarket>();
		
		public void setDataSource(List<SuperMarket> _list){
			// Keeps the caller's list reference rather than a copy, so later changes to that list
			// show on the next refresh.
			list=_list;
		}
		
		public int getCount() {
			return list.size();
		}

		public SuperMarket getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
						// Supplies the row for this position from convertView and the item layout;
						// the click listener later reaches the same helper through the row's tag.
						ViewHolder helper = ViewHolder.get(SuperMarkCatetoryActivity.this, convertView, parent, R.layout.wedgit_supermark_list_item, position);
						SuperMarket superCate = getItem(position);
						
						// Set the data to layout_left
						ProductType type = superCate.getType();
						// A row whose type is null gets no text and no tag.
						if(type!=null){
							
							Integer pTId;
							if(type.getPtId()==null){
								pTId=-1;
							}else{
								pTId=type.getPtId();
							}
							
							// Image
							ImageView mImageView=(ImageView) helper.getView(R.id.image);
							// The image and size views are hidden but keep their space, since
							// INVISIBLE does not collapse them.
							mImageView.setVisibility(View.INVISIBLE);
							
							// TypeName
							String typeName = type.getTypeName();
							TextView mTextViewTypeName=(TextView) helper.getView(R.id.typeName_textview);
							mTextViewTypeName.setText(typeName);
							
							// Size
							TextView mTextViewSize=(TextView) helper.getView(R.id.size_textview);
							mTextViewSize.setVisibility(View.INVISIBLE);
					
							// Detail
							String detail = type.getDetail();
							TextView mTextViewDetail=(TextView) helper.getView(R.id.detail_textview);
							mTextViewDetail.setText(detail);
							// This tag is what the click listener casts back to SuperMarket to
							// read the type name and id.
							mTextViewDetail.setTag(superCate);
						}
			
						return helper.getConvertView();
		}
	}
	
	
}
