/*
 * Shows a drill-down list of areas fetched from the server, lets the user move from top-level
 * areas to their children and back, and returns the chosen area to the caller as a result.
 * onCreate binds the adapter to the shared addList and loads id "0". Each request goes through
 * HandlerAddressJson, whose success path replaces addList, sets mLevel and the up view's tag from
 * the first returned item, and refreshes the adapter. Item taps either finish with a result or
 * load the tapped area's children, and the up view reloads by the id held in its tag.
 */
package com.fennozo.dc.wedgitactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.view.com.ViewHolder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.solderia.shop.dc.model.ComArea;
import com.solderia.shop.dc.myutil.FastJsonTool;
import com.fennozo.dc.R;
import com.fennozo.dc.activity.MainActivity;
import com.fennozo.dc.basecommon.BaseFSActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressWedgitActicity extends BaseFSActivity {
	ListView mListView;
	View mProCityView;
	AddressAdapter addressAdapter;
	/**
	 * Each parsed response replaces this list rather than refilling it, so the adapter must be
	 * handed the new list after every load.
	 */
	private List<ComArea> addList = new ArrayList<ComArea>();
	TextView mupTextView;
	/**
	 * Id of the first list loaded; a load for "0" also hides the up view.
	 */
	String mId="0";
	/**
	 * Level of the items now shown, read from the first item of the last non-empty response; a
	 * value of 3 makes a tap finish with a full address.
	 */
	int mLevel=1;
	/**
	 * Passed to setResult as the result code, not used as a request code.
	 */
	private final int INTENT_RESULT_ADDRESSWEDGITACTIVITY=10;
	private final String INTENT_ADDRESSWEDGITACTIVITY_ADDRESS_STR="address";
	private final String INTENT_ADDRESSWEDGITACTIVITY_ISABLE_INT="isable";
	private final String INTENT_ADDRESSIDWEDGITACTIVITY_ISABLE_INT="cid";
	AbHttpUtil mAbHttpUtil;
	HandlerAddressJson mhandlerAddress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wedgit_address);
		initWedgit();	
       
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        addressAdapter = new AddressAdapter();
        mListView.setAdapter(addressAdapter);
        addressAdapter.setDataSource(addList);
        addressAdapter.notifyDataSetChanged();

        if(mhandlerAddress==null){
        	mhandlerAddress = new HandlerAddressJson();
        }
        mhandlerAddress.handlerAddressJsonById(mId);
        initEvent();
	}
	public void initEvent(){
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The row's TextView carries its ComArea as a tag, set in getView; its id drives
				// the child request below.
				TextView textView = (TextView)((ViewHolder) arg1.getTag()).getView(R.id.oneAddress);
				ComArea _cComArea = (ComArea)arg0.getItemAtPosition(arg2);
				if(_cComArea!=null){
					int isAble= _cComArea.getIsAnable();
					// An area whose isAnable is 0 ends the picker at any level, returning only its
					// own name with isable 0.
					if (isAble==0) {
						Intent it = new Intent(AddressWedgitActicity.this,
								MainActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("address", _cComArea.getName());
						bundle.putInt("isable", 0);
						bundle.putString("cid", _cComArea.getId()+"");
						it.putExtras(bundle);
						AddressWedgitActicity.this.setResult(INTENT_RESULT_ADDRESSWEDGITACTIVITY, it);
						AddressWedgitActicity.this.finish();
						return;
					}
				}
				// level 3 (county): return the full address to the caller
				if (mLevel==3) {
					String address="";
					// Joins the grandparent, parent and own names with no separator, so "A", "B"
					// and "C" give "ABC".
					address =_cComArea.getComArea().getComArea().getName()
							+_cComArea.getComArea().getName()
							+ _cComArea.getName();
					String aid = _cComArea.getId();
					int isAble = _cComArea.getIsAnable();
					Intent it = new Intent(AddressWedgitActicity.this,
							MainActivity.class);
					Bundle bundle = new Bundle();
					// The result carries the keys address, isable and cid, with isable copied from
					// the tapped area.
					bundle.putString("address", address);
					bundle.putInt("isable", isAble);
					bundle.putString("cid", aid);
					it.putExtras(bundle);
					AddressWedgitActicity.this.setResult(
							INTENT_RESULT_ADDRESSWEDGITACTIVITY, it);
					AddressWedgitActicity.this.finish();
				} else {					
					// Below level 3 a tap loads the tapped area's children instead of finishing.
					String id = ((ComArea)textView.getTag()).getId().toString();
					if(mhandlerAddress==null){
			        	mhandlerAddress = new HandlerAddressJson();
			        }
					mhandlerAddress.handlerAddressJsonById(id);
				}
			}

		});
		
		mupTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag holds the grandparent id set in handlerAddressJson, so this reload shows
				// the level above the current list.
				String id = v.getTag().toString();
				if(mhandlerAddress==null){
		        	mhandlerAddress = new HandlerAddressJson();
		        }
				mhandlerAddress.handlerAddressJsonById(id);
			}
		});
	}

	public void initWedgit() {
		mListView = (ListView) findViewById(R.id.address_listview);
		AbViewUtil.scaleView(mListView);
		mupTextView = (TextView) findViewById(R.id.up_textview);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		// Back finishes without setting a result, then still passes the key to the superclass and
		// returns its answer.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			    finish();	
			    flag=super.onKeyDown(keyCode, event);
		}else{
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}


	/**
	 * Thin adapter over a list it does not copy; setDataSource only swaps the reference, so
	 * changes appear after notifyDataSetChanged.
	 */
	public class AddressAdapter extends BaseAdapter {
		List<ComArea> list = new ArrayList<ComArea>();

		public void setDataSource(List<ComArea> _list) {
			list = _list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public ComArea getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Position doubles as the id, so ids change whenever the list is reloaded.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// ViewHolder.get reuses convertView when one is given, so the text and tag below must
			// be set again on every bind.
			ViewHolder viewHolder = ViewHolder.get(AddressWedgitActicity.this,
					convertView, parent,
					R.layout.wedgit_address_listview_item,position);
			TextView contentTv = (TextView) viewHolder.getView(R.id.oneAddress);
			contentTv.setText(getItem(position).getName().toString());
			contentTv.setTag(getItem(position));
			return viewHolder.getConvertView();
		}
	}

	

	public class HandlerAddressJson {
		String id = "0";
		boolean isShow = true;

		public void setId(String id) {
			this.id = id;
		}

		public void setIsShow(boolean isShow) {
			this.isShow = isShow;
		}

		public void handlerAddressJsonById(String id) {
			String url = "http://api.example/app/lg_are_list.shtml";
			AbRequestParams params = new AbRequestParams();
			params.put("id", id);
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
				public void onFailure(int statusCode, String content,
						Throwable error) {
					// onFinish also dismisses; a failed load closes the picker and shows the toast
					// with this activity as context.
					dissmiss();
					AddressWedgitActicity.this.finish();
					AbToastUtil.showToast(AddressWedgitActicity.this, "查询失败");
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					
					dissmiss();
					handlerAddressJson(content);
					if (addressAdapter == null) {
						addressAdapter = new AddressAdapter();
						mListView.setAdapter(addressAdapter);
					}
					// handlerAddressJson assigned a new list to addList, so until this call the
					// adapter still points at the old one.
					addressAdapter.setDataSource(addList);
					addressAdapter.notifyDataSetChanged();
					// Runs after handlerAddressJson, so for the top-level id it overrides the
					// level-based visibility set there.
					if (id.equals("0")) {
						mupTextView.setVisibility(View.GONE);
					}else{
						mupTextView.setVisibility(View.VISIBLE);
					}
				}
			});

		}

		private void handlerAddressJson(String content) {
			JSONObject _conObj;
			JSONArray _dataJSONArray;
			try {
				_conObj = new JSONObject(content);
				// A response without a data array throws JSONException, which is only printed,
				// leaving addList, mLevel and the tag unchanged.
				_dataJSONArray = _conObj.getJSONArray("data");
				addList = FastJsonTool.getList(_dataJSONArray.toString(),
						ComArea.class);
				// An empty result keeps mLevel and the up view's tag from the previous load.
				if(addList.size()>0){
					// the "up" view carries the grandparent id used to go back one level
					String fatherId="0";
					mLevel = addList.get(0).getLevel().shortValue();
					if (mLevel!=1) {
						// For a level-3 item whose parent is area 20 and grandparent area 2, the
						// tag becomes "2", so pressing up requests the list for id 2, the one that
						// showed area 20.
						fatherId = addList.get(0).getComArea().getComArea().getId();
						mupTextView.setVisibility(View.VISIBLE);
					}else{
						mupTextView.setVisibility(View.GONE);
					}
					mupTextView.setTag(fatherId);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
