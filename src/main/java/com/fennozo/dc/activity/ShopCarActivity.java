/*
 * Shows a shopping cart as a list with per-item selection, quantity and delete controls, plus a
 * running total of the selected items. handlerJson fetches the cart from the server and hands the
 * parsed ShoppingCart list to a GetData callback. Every load path (startup, pull-to-refresh,
 * footer load, clearing the cart and each EditCar edit) fills or replaces mShopCarList and then
 * calls cumTotalPrice. Selection is shared through _recordSel, where a cart id present as a key
 * means deselected. cumTotalPrice rebuilds from it the cids set of selected ids, which checkout
 * joins and sends to CreatOrderActivity.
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
import android.widget.ListView;
import android.widget.TextView;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.network.toolbox.Response;
import com.ab.network.toolbox.VolleyError;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.solderia.shop.dc.model.JsonModel;
import com.solderia.shop.dc.model.Product;
import com.solderia.shop.dc.model.ShoppingCart;
import com.solderia.shop.dc.myutil.PreciseCompute;
import com.solderia.shop.dc.networkservice.HttpMiniResponse;
import com.solderia.shop.interfacecommon.ILogin;
import com.fennozo.dc.R;
import com.fennozo.dc.basecommon.BaseFSActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as both pull-to-refresh listeners; onCreate registers them only after initWedgit has looked
 * up the refresh view.
 */
public class ShopCarActivity extends BaseFSActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	/**
	 * Callback for handlerJson: success receives the parsed cart rows, and fail runs on a network
	 * failure, a state other than 1, or a parse error.
	 */
	public static interface GetData {
		void success(List<ShoppingCart> _List);

		void fail();
	}

	/**
	 * Index handed to initButtomByIndex in onCreate for the bottom bar.
	 */
	public static final int INDEX_ACTIVITY = 2;
	JsonModel mJsonModel = null;
	CarListProAdapter mCarListProAdapter;

	TextView mPriceTextView;
	TextView selectAllTextView;
	TextView mGoBuyTextView;

	/**
	 * Sum of buyPice over the selected carts, reset and rebuilt on each cumTotalPrice call.
	 */
	Double toalPrice = 0.0;
	BigDecimal bigDecimal;
	/**
	 * Cart ids the user has deselected. Only key presence matters, since every put stores false,
	 * and an absent id counts as selected, so a freshly loaded cart starts fully selected.
	 */
	Map<String, Boolean> _recordSel = new HashMap<String, Boolean>();
	ListView mListView;
	EditCar mEditCar = new EditCar();

	/**
	 * Ids of the currently selected carts, cleared and refilled by cumTotalPrice; the checkout
	 * click reads it.
	 */
	Set<String> cids = new HashSet<String>();

	/**
	 * Passed to interceptLogin when checking out.
	 */
	Map<String, String> seveInstance = new HashMap<String, String>();

	/**
	 * Rows shown by the adapter. After a successful load the adapter holds this same list object,
	 * so clearing or refilling it changes what the list shows once notifyDataSetChanged runs.
	 */
	List<ShoppingCart> mShopCarList = new ArrayList<ShoppingCart>();

	private AbPullToRefreshView mAbPullToRefreshView = null;
	private int currentPage = 0;
	private int total = 50;
	private int pageSize = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_shopcar);
		// Views must be found before the adapter is attached and the refresh listeners registered,
		// because both steps use the fields set here.
		initWedgit();

		mCarListProAdapter = new CarListProAdapter();
		mListView.setAdapter(mCarListProAdapter);

		initTitle();
		// The footer stays hidden except while onFooterLoad is running.
		mAbPullToRefreshView.getFooterView().setVisibility(View.GONE);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);

		// First load appends to the still-empty list and totals it with nothing deselected yet; a
		// failed load leaves the list empty.
		handlerJson(0, pageSize, new GetData() {

			@Override
			public void success(List<ShoppingCart> _List) {
				mShopCarList.addAll(_List);
				cumTotalPrice(mShopCarList, true);
				mCarListProAdapter.setDataSource(mShopCarList);
				mCarListProAdapter.notifyDataSetChanged();
				currentPage = pageSize + 1;
			}

			@Override
			public void fail() {

			}
		});
		initButtomByIndex(this, INDEX_ACTIVITY, findViewById(R.id.activity_buttom));
	}


	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				return;
			}
		}
	};

	/**
	 * Posts the cart request with an empty parameter map through getAbRequestParams and reports to
	 * _getData. The dialog shown in onStart is dismissed on every outcome path and again in
	 * onFinish.
	 */
	public void handlerJson(int _cunPage, int pagesize, final GetData _getData) {
		String url_http = "http://shop.example/app/index_toShoppingCar.shtml";
		Map<String, String> _msp = new HashMap<String, String>();

		mAbHttpUtil.post(url_http, getAbRequestParams(_msp), new AbStringHttpResponseListener() {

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
				_getData.fail();
				dissmiss();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// One JsonModel is created lazily and reused across loads; it supplies only the
				// state code, and the rows are parsed separately below.
				if (mJsonModel == null)
					mJsonModel = new JsonModel();

				mJsonModel.handlerJson(content);
				int state = mJsonModel.getState();
				// Any state other than 1 is reported as failure.
				if (state != 1) {
					_getData.fail();
					dissmiss();
				} else {
					try {
						JSONObject _jsonObject = new JSONObject(content);
						// Rows sit in the top-level "data" array. A missing key, or a row fastjson
						// cannot map to ShoppingCart, throws and ends in fail().
						JSONArray jsonArray = _jsonObject.getJSONArray("data");
						List<ShoppingCart> _listCarts = JSON.parseArray(

						jsonArray.toString(), ShoppingCart.class);
						_getData.success(_listCarts);
						dissmiss();
					} catch (Exception e) {
						_getData.fail();
						dissmiss();
					}
				}

			}
		});
	}

	/**
	 * Rebuilds the total and cids from _list: each cart whose id is not in _recordSel adds its
	 * buyPice, with null counted as 0.0, and joins cids. For example, cart 3 at 12.5 and cart 7 at
	 * 7.3 with 7 deselected give a total of 12.5 and cids {"3"}. An empty or null list sets the
	 * total and label to zero and returns 0.0.
	 */
	public Double cumTotalPrice(List<ShoppingCart> _list, boolean notSelectTextView) {
		cids.clear();
		if (_list != null && _list.size() > 0) {
			toalPrice = 0.0;
			// A non-empty list re-enables checkout; cleanShopCar disables it again after its own
			// reload.
			mGoBuyTextView.setClickable(true);
			for (int i = 0; i < _list.size(); i++) {
				ShoppingCart cart = _list.get(i);
				// Ids are compared as strings, the same form that getView and the select-all
				// handler use as _recordSel keys.
				String carId = "" + cart.getSId();
				if (!_recordSel.containsKey(carId)) {
					double aPrice = cart.getBuyPice() == null ? 0.0 : cart.getBuyPice();
					toalPrice = PreciseCompute.add(toalPrice, aPrice);
					cids.add(carId);
				}else{
					cids.remove(carId);
				}
				// The label is rewritten on each pass, so after the last cart it holds the full
				// rounded total.
				mPriceTextView.setText("￥："
						+ PreciseCompute.round(toalPrice, 2));
			}

			return toalPrice;
		}
		toalPrice = 0.0;
		mPriceTextView.setText("￥：0.0");
		return 0.0;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void initWedgit() {
		mListView = (ListView) findViewById(R.id.bugcar_listview);

		mPriceTextView = (TextView) findViewById(R.id.toalPrice_tv);
		selectAllTextView = (TextView) findViewById(R.id.selectall_tv);
		mGoBuyTextView = (TextView) findViewById(R.id.goJs_tv);

		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);

		// Checkout needs at least one selected id. cids reflects only the last cumTotalPrice call,
		// so every selection change has to go through that method.
		mGoBuyTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int size = cids.size();
				if (size <= 0) {
					AbToastUtil.showToast(ShopCarActivity.this, "请选择结算物品");
				} else {
					interceptLogin(ShopCarActivity.this, seveInstance,
							ShopCarActivity.class, new ILogin() {

								@Override
								public Object loginSuccess() {
									// 交易跳转
									String _cidsStr = "";
									// Joins the ids with commas and drops the trailing one, so
									// {"3","7"} becomes "3,7"; the order follows HashSet
									// iteration.
									Iterator<String> it = cids.iterator();
									while (it.hasNext()) {
										String k = it.next();
										_cidsStr += k + ",";
									}
									if (_cidsStr.length() > 0) {
										_cidsStr = _cidsStr.substring(0,
												_cidsStr.length() - 1);
									}
									Intent itIntent = new Intent(
											ShopCarActivity.this,
											CreatOrderActivity.class);
									// The joined ids travel to CreatOrderActivity as the "cids"
									// extra.
									itIntent.putExtra("cids", _cidsStr);
									startActivity(itIntent);
									return null;
								}

								@Override
								public boolean loginFure() {
									return false;
								}
							});
				}

			}
		});


		// Select-all starts selected because _recordSel starts empty, which matches every row
		// counting as selected.
		selectAllTextView.setSelected(true);
		selectAllTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Deselecting puts every current id into _recordSel, so cumTotalPrice totals
				// nothing and empties cids. Selecting clears the map, so every row counts again.
				if (arg0.isSelected()) {
					arg0.setSelected(false);
					for (ShoppingCart cart : mShopCarList) {
						_recordSel.put("" + cart.getSId(), false);
					}
					cumTotalPrice(mShopCarList, true);
					mPriceTextView.setText("￥：0.0");
				} else {
					selectAllTextView.setSelected(true);
					_recordSel.clear();
					cumTotalPrice(mShopCarList, true);
					mPriceTextView.setText("￥：" + toalPrice);
				}
				// Rows read _recordSel in getView, so this redraw updates each row's selection
				// mark.
				mCarListProAdapter.notifyDataSetChanged();

			}
		});

	}

	/**
	 * Builds the title bar with a back logo, a title, and a right-side view. That view's button is
	 * hidden and its text view becomes the clear-cart action, guarded by a confirm dialog.
	 */
	public void initTitle() {
		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleBarBackgroundColor(Color.WHITE);
		mAbTitleBar.setTitleTextMargin(0, 0, 0, 0);
		mAbTitleBar.setTitleText("继续购物");
		mAbTitleBar.getTitleTextButton()
		.setTextColor(getResources().getColor(R.color.gray5));
		mAbTitleBar.clearRightView();
		mAbTitleBar.setLogo(R.drawable.titlereturn_selector);
		View rightViewOk = mInflater.inflate(
				R.layout.widget_titlebar_right_history, null);
		rightViewOk.setBackgroundColor(Color.WHITE);
		mAbTitleBar.addRightView(rightViewOk);
		mAbTitleBar.setTitleBarGravity(Gravity.LEFT, Gravity.RIGHT);
		Button okAbTitleBar = (Button) rightViewOk.findViewById(R.id.okBtn);
		okAbTitleBar.setVisibility(View.GONE);


		TextView tvTextView=(TextView) rightViewOk.findViewById(R.id.tv);
		tvTextView.setVisibility(View.VISIBLE);
		tvTextView.setText("清空");
		tvTextView.setTextColor( getResources().getColor(R.color.gray5));
		tvTextView.setTextSize(13);
		tvTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AbDialogUtil.showAlertDialog(ShopCarActivity.this,
						android.R.drawable.ic_dialog_alert, "系统提示", "您确定清空！",
						new AbAlertDialogFragment.AbDialogOnClickListener() {

							@Override
							public void onPositiveClick() {
								// 清空购物车
								cleanShopCar();
							}

							@Override
							public void onNegativeClick() {

							}
						});

			}
		});

	}

	/**
	 * Asks the server to delete every cart entry. On state 1 it empties the local list at once,
	 * reloads from the server, and then forces the footer UI into an empty state. Any other state
	 * shows a failure toast and leaves the list untouched.
	 */
	public void cleanShopCar() {
		String url_http = "http://shop.example/app/buy_delAllCar.shtml";

		mAbHttpUtil.post(url_http, getAbRequestParams(new HashMap<String, String>()), new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				netDialog.setMsg("清理中...");
				showDialog();
			}

			@Override
			public void onFinish() {
				dissmiss();

			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				dissmiss();

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				JsonModel jsonModel = new JsonModel();
				jsonModel.handlerJson(content);
				if (jsonModel.getState() == 1) {
					mShopCarList.clear();
					mCarListProAdapter.notifyDataSetChanged();
					handlerJson(0, pageSize, new GetData() {

						@Override
						public void success(List<ShoppingCart> _List) {
							mShopCarList.addAll(_List);
							cumTotalPrice(mShopCarList, true);
							mCarListProAdapter.setDataSource(mShopCarList);
							mCarListProAdapter.notifyDataSetChanged();

							dissmiss();
							// Order matters: these lines follow cumTotalPrice, so the zero label
							// and disabled checkout override what that call just set.
							mPriceTextView.setText("￥：0.0");
							selectAllTextView.setSelected(false);
							mGoBuyTextView.setClickable(false);

						}

						@Override
						public void fail() {
							dissmiss();
						}
					});
				} else {
					AbToastUtil.showToast(ShopCarActivity.this, "操作失败");
				}

			}
		});

	}

	/**
	 * Binds one ShoppingCart per row from whatever list setDataSource last stored; after a load,
	 * that list is mShopCarList itself.
	 */
	public class CarListProAdapter extends BaseAdapter {
		List<ShoppingCart> _list = new ArrayList<ShoppingCart>();

		public void setDataSource(List<ShoppingCart> _list) {
			// Stores the reference rather than a copy, so later changes to the caller's list show
			// up in the rows.
			this._list = _list;
		}

		@Override
		public int getCount() {
			return _list.size();
		}

		@Override
		public ShoppingCart getItem(int position) {
			return _list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Listeners and tags are set again on every call, so they always refer to the cart at
			// this position.
			ViewHolder viewHolder = ViewHolder.get(ShopCarActivity.this,
					convertView, parent,
					R.layout.wedgit_buycar_listview_item, position);
			final ShoppingCart _sShoppingCart = getItem(position);
			// buyPice with null treated as 0.0, rounded for the row's price label.
			Double aPrice = PreciseCompute.round(
					_sShoppingCart.getBuyPice() == null ? 0.0
							: _sShoppingCart.getBuyPice(), 2);
			ImageView pro_img = (ImageView) viewHolder.getView(R.id.protuct_img);
			ImageView del_img = (ImageView) viewHolder.getView(R.id.del_img);
			final Product product = _sShoppingCart.getProduct();
			final String carId = "" + _sShoppingCart.getSId();

			// 载入图片
			String[] urlString = product.getTitleImgUrl().split(";");
			String url = "";
			if (urlString.length > 0) {
				url = handImgUrl(urlString[0]);
			}
			if (!AbStrUtil.isEmpty(url)) {
				maAbImageLoader.display(pro_img, url);
			} else {
				pro_img.setBackground(getResources().getDrawable(
						R.drawable.emptyimg));
			}
			TextView proNameTextView = (TextView) viewHolder.getView(R.id.protitle);
			String title = product.getTitle();
			proNameTextView.setText(title);
			TextView proPriceTextView = (TextView) viewHolder.getView(R.id.prodanwei);
			proPriceTextView.setText("￥" + product.getPrice() + "/"
					+ product.getDanWei());
			int num = _sShoppingCart.getBuyNum();
			TextView danweiTextView = (TextView) viewHolder.getView(R.id.propriceTv);
			danweiTextView.setText(String.valueOf(aPrice));

			// 选择该件物品
			TextView selectTextView = (TextView) viewHolder.getView(R.id.select_tv);
			selectTextView.setTag(aPrice);
			// The row's mark mirrors _recordSel: an id present in the map shows as deselected.
			if (_recordSel.containsKey(carId)) {
				selectTextView.setSelected(false);

			} else {
				selectTextView.setSelected(true);
			}

			// Toggling flips the view directly, updates _recordSel, then recomputes the total and
			// cids from the adapter's list without redrawing the rows.
			selectTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.isSelected()) {

						v.setSelected(false);
						_recordSel.put(carId, false);
						cumTotalPrice(_list, false);
					} else {
						v.setSelected(true);
						_recordSel.remove(carId);
						cumTotalPrice(_list, false);
					}
				}
			});

			TextView add = (TextView) viewHolder.getView(R.id.add_one);
			final TextView plus = (TextView) viewHolder.getView(R.id.plus_one);
			final TextView buy_num = (TextView) viewHolder.getView(R.id.buy_num);
			buy_num.setText(num + "");
			// The +/- handlers read the bound quantity back from this tag as a string.
			buy_num.setTag(num + "");

			final String s = product.getPId() + "";

			del_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AbDialogUtil.showAlertDialog(ShopCarActivity.this,
							android.R.drawable.ic_dialog_alert, "系统提示", "您确定删除！",
							new AbAlertDialogFragment.AbDialogOnClickListener() {

								@Override
								public void onPositiveClick() {
									// Deletion uses the same EditCar request with action "del" and
									// a count of 0.
									mEditCar.updateOneCar(false, carId, 0, "del");
								}

								@Override
								public void onNegativeClick() {
								}
							});

				}

			});

			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// Sends the incremented count, so a tag of "2" requests 3. The row itself only
					// changes when EditCar's reload succeeds.
					int num = Integer.valueOf(buy_num.getTag().toString());
					num += 1;
					mEditCar.updateOneCar(true, carId, num, "edit");

				}
			});

			plus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int num = Integer.valueOf(buy_num.getTag().toString());
					// A count of 0 cannot go lower; from 1 the request asks for 0.
					if (num == 0) {
						AbToastUtil.showToast(ShopCarActivity.this, "购买数量应大于0");
					} else {
						num -= 1;
						mEditCar.updateOneCar(true, carId, num, "edit");

					}
				}
			});

			return viewHolder.getConvertView();
		}

	}

	/**
	 * Sends one cart change, an edit or a delete, to buy_actionCar. On state 1 it reloads the
	 * whole cart, so quantities and totals come from the server. The listeners are fields created
	 * with the instance, so the single mEditCar serves every row.
	 */
	public class EditCar {

		/**
		 * Shared by all responses; each response overwrites the state it parsed.
		 */
		JsonModel jsonModel = new JsonModel();

		public void updateOneCar(boolean flag, String carid, int cnum,
				String ac_name) {
			// The dialog shown here is dismissed by the error listener, by a failed state, or by
			// the reload that follows success.
			showDialog();
			Map<String, String> msp = new HashMap<String, String>();
			// Account and login state are sent along with the cart id, the new count and the
			// action name.
			msp.put("acount_key", state_Acount + "");
			msp.put("state_Login", state_Login + "");
			msp.put("cnum", "" + cnum);
			msp.put("cid", carid);
			msp.put("ac_name", ac_name);
			HttpMiniResponse hMiniRes = HttpMiniResponse
					.getInstance(ShopCarActivity.this);
			hMiniRes.postRequest("http://shop.example/app/buy_actionCar.shtml", msp, mListener,
					mErrorListener);
			hMiniRes.postMini();

		}

		private Response.Listener<String> mListener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				jsonModel.handlerJson(response);
				final int state = jsonModel.getState();
				if (state == 1) {
					handlerJson(0, pageSize, new GetData() {

						@Override
						public void success(List<ShoppingCart> _List) {
							// Replaces the list rather than appending to it. The total is
							// recomputed with the user's existing deselections still held in
							// _recordSel.
							mShopCarList.clear();
							mShopCarList.addAll(_List);
							mCarListProAdapter.setDataSource(mShopCarList);
							mCarListProAdapter.notifyDataSetChanged();
							cumTotalPrice(mShopCarList, false);
							dissmiss();
						}

						@Override
						public void fail() {
							dissmiss();
						}
					});
				} else {
					dissmiss();
					// A state other than 1 and a transport error both end in the same toast.
					AbToastUtil.showToast(ShopCarActivity.this, "添加失败");
				}

			}
		};

		private Response.ErrorListener mErrorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dissmiss();
				AbToastUtil.showToast(ShopCarActivity.this, "添加失败");

			}
		};

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Reloads the whole cart and replaces the list; the header animation is finished whether
		// or not the load succeeds.
		currentPage =0;
		handlerJson(0, pageSize, new GetData() {

			@Override
			public void success(List<ShoppingCart> _List) {
				mShopCarList.clear();
				mShopCarList.addAll(_List);
				cumTotalPrice(mShopCarList, true);
				mCarListProAdapter.setDataSource(mShopCarList);
				mCarListProAdapter.notifyDataSetChanged();
				mAbPullToRefreshView.onHeaderRefreshFinish();
				currentPage =pageSize+1;
			}

			@Override
			public void fail() {
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
		});
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The footer is made visible for this load, then hidden and finished on both outcomes; a
		// failure steps currentPage back by the same pageSize.
		currentPage += pageSize;
		mAbPullToRefreshView.getFooterView().setVisibility(View.VISIBLE);
		handlerJson(0, pageSize, new GetData() {

			@Override
			public void success(List<ShoppingCart> _List) {
				mShopCarList.clear();
				mShopCarList.addAll(_List);
				cumTotalPrice(mShopCarList, true);
				mCarListProAdapter.setDataSource(mShopCarList);
				mCarListProAdapter.notifyDataSetChanged();
				mAbPullToRefreshView.getFooterView().setVisibility(View.GONE);
				mAbPullToRefreshView.onFooterLoadFinish();
			}

			@Override
			public void fail() {
				mAbPullToRefreshView.getFooterView().setVisibility(View.GONE);
				mAbPullToRefreshView.onFooterLoadFinish();
				currentPage -= pageSize;

			}
		});

	}
}
