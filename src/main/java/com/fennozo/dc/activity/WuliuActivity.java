/*
 * Shows the logistics tracking entries for one order, whose number arrives in the launching intent
 * under ONUM. onCreate sets the title, reads the intent and starts getList, then attaches an empty
 * LogisticsAdapter to the list view. getList posts the order number and, on success, feeds the
 * parsed "data" entries into that adapter and refreshes it. Each row shows an entry's message
 * followed by its date text.
 */
package com.fennozo.dc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.view.com.ViewHolder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.solderia.shop.dc.model.JsonModel;
import com.solderia.shop.dc.model.LogitsticsModel;
import com.solderia.shop.dc.myutil.FastJsonTool;
import com.fennozo.dc.R;
import com.fennozo.dc.basecommon.BaseFSActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WuliuActivity extends BaseFSActivity {

	private ListView mListView;

	private LogisticsAdapter mLogisticsAdapter;

	/**
	 * Intent extra key for the order number; getList also uses the same string as the POST
	 * parameter name.
	 */
	public static final String ONUM = "orNum";

	String oNum = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_wuliu);
		initTitle();
		// The success callback writes into mLogisticsAdapter, which is assigned right after this
		// call returns.
		initIntent();
		mListView = (ListView) findViewById(R.id.wulistview);
		mLogisticsAdapter = new LogisticsAdapter();
		mListView.setAdapter(mLogisticsAdapter);

	}

	private void initIntent() {
		Intent itIntent = getIntent();
		if (itIntent != null) {
			// If the extra is absent, getStringExtra gives null and that null is what getList puts
			// in the request map.
			oNum = itIntent.getStringExtra(ONUM);
			getList(oNum);
		}
	}

	public void getList(String oNum) {
		Map<String, String> _msp = new HashMap<String, String>();
		_msp.put("orNum", oNum);
		mAbHttpUtil.post("http://shop.example/app/or_findLogitstics.shtml", getAbRequestParams(_msp),
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
						// showDialog and dissmiss come from the base activity and bracket the
						// request with a progress indicator.
						showDialog();
					}

					@Override
					public void onFinish() {
						dissmiss();
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbToastUtil.showToast(WuliuActivity.this, "查询失败");
						dissmiss();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						dissmiss();
						JsonModel jsonModel = new JsonModel();
						// handlerJson returns the parsed reply object; when "data" is missing or
						// JSON null, nothing is changed and the list keeps its previous rows.
						JSONObject jsonObject = jsonModel.handlerJson(content);
						try {
							if (!jsonObject.isNull("data")) {
								List<LogitsticsModel> _listList =FastJsonTool.getList(jsonObject.getJSONArray("data").toString(), LogitsticsModel.class);
							    // When the array cannot be read as a list, the same text is parsed
							    // again as a single LogitsticsModel and wrapped in a one-element
							    // list.
							    if (_listList==null) {
							    	LogitsticsModel _logisticsModel = FastJsonTool.getBean(jsonObject.getJSONArray("data").toString(),LogitsticsModel.class);
							    	_listList= new ArrayList<LogitsticsModel>();
							    	_listList.add(_logisticsModel);
								}
									// Replaces the adapter's list reference with the new entries
									// and redraws the rows.
									mLogisticsAdapter.setDataSource(_listList);
									mLogisticsAdapter.notifyDataSetChanged();
							} 
						} catch (Exception e) {
							// Any parse error is only printed; the user sees no toast and the list
							// stays as it was.
							e.printStackTrace();
						}
						

					}
				});
	}

	public void initTitle() {
		AbTitleBar mAbTitleBar = getTitleBar();
		mAbTitleBar.setPadding(5, 0, 0, 0);
		mAbTitleBar.setTitleBarBackgroundColor(Color.WHITE);
		mAbTitleBar.setTitleTextMargin(0, 0, 0, 0);
		mAbTitleBar.setTitleText("物流信息");
		mAbTitleBar.setLogo(R.drawable.titlereturn_selector);
		mAbTitleBar.getTitleTextButton().setTextColor(
				getResources().getColor(R.color.gray5));
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

	}

	public class LogisticsAdapter extends BaseAdapter {
		List<LogitsticsModel> _list = new ArrayList<LogitsticsModel>();
		int index = 0;

		public void setIndex(int index) {
			this.index = index;
		}

		public void setDataSource(List<LogitsticsModel> _list) {
			this._list = _list;
		}

		@Override
		public int getCount() {
			return _list.size();
		}

		@Override
		public LogitsticsModel getItem(int position) {
			return _list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = ViewHolder.get(WuliuActivity.this, convertView,
					parent, R.layout.wedgit_wuliu_list_item, position);
			LogitsticsModel log = getItem(position);
			String msg = log.getMsg();
			String time = log.getDateStr();
			TextView textView = (TextView) viewHolder.getView(R.id.msgtv);
			// Message and date share one TextView, separated by a fixed run of spaces.
			textView.setText(msg + "               " + time);
			return viewHolder.getConvertView();
		}
	}

}
