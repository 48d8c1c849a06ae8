/*
 * Shows a paged list of product evaluations for the product id passed as the "pid" extra. onCreate
 * wires the list to UsercommentAdapter, registers this activity for header and footer pulls,
 * builds UserCommentJsonDataHandler and requests the first page. A header pull reloads from offset
 * 0 and replaces the rows, and a footer pull appends the next page. Every request goes through
 * getList, which POSTs the id, start offset, limit and two login fields, parses the reply and
 * reports through a GetData callback. mListUsercomment is the one row list the adapter reads, and
 * currentPage carries the start offset from one request to the next.
 */
package com.fennozo.dc.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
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
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.solderia.shop.dc.model.Evaluation;
import com.fennozo.dc.R;
import com.fennozo.dc.basecommon.BaseFSActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCommentActivcity extends BaseFSActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	ListView mListViewUsercomment;
	/**
	 * Holds every loaded row; once setDataSource is called the adapter keeps this same list, so
	 * clear and addAll here change what it shows.
	 */
	List<Evaluation> mListUsercomment = new ArrayList<Evaluation>();
	UsercommentAdapter mUsercomment;
	UserCommentJsonDataHandler mUserCommentJsonDataHandler;

	private final String INTENT_PRODUCTID_STR = "pid";
	private AbPullToRefreshView mAbPullToRefreshView = null;

	String pId = "";
	/**
	 * Sent as "start": 0 for a first or refreshed load, then set or grown by the success callbacks
	 * below.
	 */
	private int currentPage = 0;
	private int total = 50;

	/**
	 * Sent as "limit" on every request.
	 */
	private int pageSize = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_usercommnet);
		this.initButtomByIndex(this, this.getButtomActivityIndex(),
				findViewById(R.id.activity_buttom));
		this.initWedgit();

		mUsercomment = new UsercommentAdapter();
		mListViewUsercomment.setAdapter(mUsercomment);

		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		// Stays hidden until onFooterLoad shows it for a load.
		mAbPullToRefreshView.getFooterView().setVisibility(View.GONE);
		this.initTitle();

		// mUserCommentJsonDataHandler is assigned only here, before the pid check, so a pull
		// has it even without a pid. Empty account key and login state are sent with every request.
		mUserCommentJsonDataHandler = new UserCommentJsonDataHandler("",
				"");
		// The first request runs only when the intent carries a non-empty pid.
		if (!AbStrUtil.isEmpty(this.getProId())) {
			// getProId also stores the extra in pId, and the later header and footer pulls read
			// that field, so they ask for the same product.
			mUserCommentJsonDataHandler.getList(this.getProId(), currentPage,
					pageSize, new GetData() {

						@Override
						public void success(List<Evaluation> _list) {
							if (_list.size() > 0) {
								mListUsercomment.addAll(_list);
								mUsercomment.setDataSource(mListUsercomment);
								mUsercomment.notifyDataSetChanged();
								// A first page of 15 rows sets currentPage to 16, the start sent
								// by the next footer pull; an empty page leaves it at 0.
								currentPage = _list.size() + 1;
							}
						}

						@Override
						public void fail(String error) {
							AbToastUtil.showToast(UserCommentActivcity.this,
									error);
						}
					});
		}

	}

	public void initWedgit() {
		mListViewUsercomment = (ListView) this
				.findViewById(R.id.usercomment_listview);

		mAbPullToRefreshView = (AbPullToRefreshView) this
				.findViewById(R.id.mPullRefreshView);
	}

	/**
	 * Reads the "pid" extra into pId on each call; a missing extra makes getStringExtra return
	 * null, and with no intent pId keeps its old value.
	 */
	public String getProId() {
		Intent intent = this.getIntent();
		if (intent != null) {
			pId = intent.getStringExtra(INTENT_PRODUCTID_STR);

		}
		return pId;
	}

	public void initTitle() {
		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setPadding(20, 0, 0, 0);

		mAbTitleBar.setTitleBarBackgroundColor(Color.WHITE);
		mAbTitleBar.setTitleTextMargin(0, 0, 0, 0);

		mAbTitleBar.setTitleText("用户评价");
		mAbTitleBar.clearRightView();
		mAbTitleBar.setLogo(R.drawable.titlereturn_selector);
		mAbTitleBar.getTitleTextButton().setTextColor(this
				.getResources().getColor(R.color.gray5));
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
	}

	/**
	 * getList reports each reply either through success with the parsed rows or through fail with
	 * a message.
	 */
	public interface GetData {
		public void success(List<Evaluation> _list);

		public void fail(String error);
	}

	public class UsercommentAdapter extends BaseAdapter {

		List<Evaluation> list = new ArrayList<Evaluation>();

		/**
		 * Keeps the given list itself, so later changes to it appear after notifyDataSetChanged.
		 */
		public void setDataSource(List<Evaluation> _list) {
			list = _list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Evaluation getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder = ViewHolder.get(
					UserCommentActivcity.this, convertView, parent,
					R.layout.wedgit_usercomment_listview_item, position);

			LinearLayout linearLayout = viewHolder
					.getView(R.id.linearlayout);
			Evaluation evaluation = this.getItem(position);

			TextView text = viewHolder.getView(R.id.commentText);
			String textString = evaluation.getCommentsText();
			text.setText(textString.toString());

			String url = evaluation.getImgProduct();
			// A reused row drops the images of the evaluation it showed before.
			linearLayout.removeAllViews();
			if (!AbStrUtil.isEmpty(url)) {
				// The image field holds ";"-separated addresses: "a.jpg;b.jpg" adds two 80dp
				// square ImageViews to the row, in that order, and an empty field adds none.
				String[] urls = url.split(";");

				for (int i = 0; i < urls.length; i++) {

					ImageView imageView = new ImageView(
							UserCommentActivcity.this);
					ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
							(int) AbViewUtil.dip2px(UserCommentActivcity.this,
									80),
							(int) AbViewUtil.dip2px(UserCommentActivcity.this,
									80));
					imageView.setLayoutParams(layoutParams);
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					String imgurl = handImgUrl(urls[i]);

					maAbImageLoader.display(imageView, imgurl);

					linearLayout.addView(imageView);

				}
			}

			TextView phoneTextView = viewHolder.getView(R.id.userphone);
			String phone = evaluation.getUsers().getUserName();
			phoneTextView.setText(phone.toString());

			TextView dateTextView = viewHolder.getView(R.id.date);
			String date = AbDateUtil.getStringByFormat(
					evaluation.getCreateTime(), "yyyy-MM-dd HH:mm");
			dateTextView.setText(date.toString());

			return viewHolder.getConvertView();
		}
	}

	public class UserCommentJsonDataHandler {

		private String account_key = "";
		private String state_login = "";

		String returnValue = "";

		/**
		 * The two values are sent as "acount_key" and "state_Login" with every list request.
		 */
		public UserCommentJsonDataHandler(String account_key, String state_login) {
			this.account_key = account_key;
			this.state_login = state_login;
		}

		public void getList(String id, int _cunPage, int size,
				final GetData _getData) {

			// start and limit go as decimal strings, so offset 16 is sent as "16".
			String url = "http://api.example/app/pro_evaluation.shtml";
			AbRequestParams abRequestParams = new AbRequestParams();
			abRequestParams.put("id", id);
			abRequestParams.put("start", _cunPage + "");
			abRequestParams.put("limit", size + "");

			abRequestParams.put("acount_key", account_key);
			abRequestParams.put("state_Login", state_login);

			mAbHttpUtil.post(url, abRequestParams,
					new AbStringHttpResponseListener() {

						// 开始执行前
						@Override
						public void onStart() {
						}

						@Override
						public void onFinish() {
						}

						// 失败，调用
						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							// A transport failure shows a toast and goes to the caller's fail
							// branch, which ends a pull.
							AbToastUtil.showToast(UserCommentActivcity.this,
									"查询失败");
							_getData.fail("查询失败");
						}

						// 成功，调用
						@Override
						public void onSuccess(int statusCode, String content) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								// "data" and "totalNum" are read before state is checked, so a
								// reply missing either ends in the catch and reports fail whatever
								// its state.
								JSONArray jsonArray = jsonObject
										.getJSONArray("data");

								int state = jsonObject.getInt("state");
								total = jsonObject.getInt("totalNum");
								// A state of 0 reports fail; any other value has fastjson parse
								// the data array into Evaluation objects.
								if (state == 0) {
									_getData.fail("查看失败");
								} else {
									List<Evaluation> _mListUsercomment = JSON
											.parseArray(jsonArray.toString(),
													Evaluation.class);

									if (_mListUsercomment != null) {
										_getData.success(_mListUsercomment);
									} else
										_getData.fail("查看失败");

								}
							} catch (Exception e) {
								e.printStackTrace();
								_getData.fail("查看失败");
							}
						}
					});

		}

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The footer shows during the load and is hidden again on success and on failure, and
		// onFooterLoadFinish ends the pull either way.
		mAbPullToRefreshView.getFooterView().setVisibility(View.VISIBLE);
		mUserCommentJsonDataHandler.getList(pId, currentPage, pageSize,
				new GetData() {

					@Override
					public void success(List<Evaluation> _list) {

						if (_list.size() > 0) {
							mListUsercomment.addAll(_list);
							mUsercomment.setDataSource(mListUsercomment);
							mUsercomment.notifyDataSetChanged();
							// Footer pages move the offset by their own size: from 16, a page of
							// 15 rows gives 31. An empty page changes nothing.
							currentPage += _list.size();
						}

						mAbPullToRefreshView.getFooterView().setVisibility(
								View.GONE);

						mAbPullToRefreshView.onFooterLoadFinish();

					}

					@Override
					public void fail(String error) {
						mAbPullToRefreshView.getFooterView().setVisibility(
								View.GONE);
						mAbPullToRefreshView.onFooterLoadFinish();
					}
				});
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Reset before the request, so it stays 0 if the reply fails or is empty.
		currentPage = 0;
		mUserCommentJsonDataHandler.getList(pId, currentPage, pageSize,
				new GetData() {

					@Override
					public void success(List<Evaluation> _list) {
						// An empty reply keeps the rows already shown, since the list is cleared
						// only when new rows came back; the pull ends in every case.
						if (_list.size() > 0) {
							// 刷新时替换原有数据
							mListUsercomment.clear();
							mListUsercomment.addAll(_list);
							mUsercomment.setDataSource(mListUsercomment);
							mUsercomment.notifyDataSetChanged();
							currentPage = _list.size() + 1;
						}
						mAbPullToRefreshView.onHeaderRefreshFinish();

					}

					@Override
					public void fail(String error) {
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}
				});

	}

}
