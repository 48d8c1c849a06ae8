/*
 * Shows a paged list of order entries fetched by POST. The list is filtered either by a status
 * string from the launching Intent or, when that string is empty, by a time range picked with
 * three tabs. handlerJson builds the request and hands the parsed OrderDetail list to a GetData
 * callback. Each caller then either appends to the shared OrderDetails list (first load, footer
 * load) or replaces it (tab click, header refresh), and points OrderListAdapter at it. currentPage
 * holds the start offset for the next footer load. Each row's action button runs pay, makeGetGood,
 * seeWuliu or commnet, chosen by the label getView gave it.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.network.toolbox.Response;
import com.ab.network.toolbox.VolleyError;
import com.ab.util.AbDateUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.solderia.shop.dc.model.JsonModel;
import com.solderia.shop.dc.model.OrderDetail;
import com.solderia.shop.dc.model.ProductOrder;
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
 * 类说明：订单列表，可按状态或时间范围分页加载
 */
public class ShowAllOrderActivity extends BaseFSActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	/**
	 * Intent 订单状态传递
	 */
	public static final String INTENT_STATE_STR = "state";
	/**
	 * Intent extra key whose value initIntent copies into num.
	 */
	public static final String INTENT_NUM_STR = "num";
	private ListView mListView;
	OrderListAdapter mOrderListAdapter;
	private TextView monthTv, halfYearTextView, yearTv;
	private LinearLayout monthLayout, halfLayout, yearLayout;
	/**
	 * One list shared by every load path and handed to the adapter by reference, so clearing or
	 * appending here changes what the list shows once notifyDataSetChanged runs.
	 */
	List<OrderDetail> OrderDetails = new ArrayList<OrderDetail>();
	/**
	 * 订单检索集合
	 */
	private List<OrderDetail> mListOrderDetail;
	/**
	 * 时间范围筛选：0 一个月，1 半年，2 一年
	 */
	String stateYear = "0";
	/**
	 * state 不为空的时候，显示订单中指定的状态的订单 否则显示所有订单
	 */
	String state = " ";
	/***
	 * 该订单分区 状态
	 */
	String num = "0";
	/**
	 * Filter bar holding the three time-range tabs; handlerJson shows it in time-range mode and
	 * hides it in status mode.
	 */
	private LinearLayout linelayout_sor;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	/**
	 * Offset sent as "start" on the next footer load. After any replacing load it becomes pageSize
	 * + 1, e.g. 16, and each successful footer load adds pageSize, so 16 becomes 31.
	 */
	private int currentPage = 0;
	private int total = 50;
	/**
	 * Also sent as "limit" on every request.
	 */
	private int pageSize = 15;// 每次加载的条数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_showallorder);

		// initIntent and initWedgit must run before the first handlerJson call, because the
		// request reads state and touches linelayout_sor, and the callback uses the adapter.
		initIntent();
		initWedgit();
		// The footer stays hidden until onFooterLoad shows it.
		mAbPullToRefreshView.getFooterView().setVisibility(View.GONE);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);

		// The first load appends into the still empty list and uses the state taken from the
		// Intent.
		handlerJson(state, stateYear, 0,// 初始化的时候先从第0项开始 返回pageSize个
				pageSize, new GetData() {

					public void success(List<OrderDetail> _List) {
						OrderDetails.addAll(_List);// 写进集合
						mOrderListAdapter.setDataSource(OrderDetails);
						mOrderListAdapter.notifyDataSetChanged();
						currentPage = pageSize + 1; // 更新currentPage的值,为下一次加载数据
					}

					public void fail() {
					}
				});
		initEvent();
	}

	private void initIntent() {
		Intent itIntent = this.getIntent();
		if (itIntent != null) {
			// getStringExtra returns null when the extra is absent, so the " " default is replaced
			// whenever an Intent exists.
			this.state = itIntent.getStringExtra(INTENT_STATE_STR);
			this.num = itIntent.getStringExtra(INTENT_NUM_STR);
		}
	}

	/**
	 * 为一个月，半年，一年添加监听事件
	 */
	private void initEvent() {
		// Each tab marks itself selected, whitens its own label and greys the other two, sets the
		// stateYear code, and reloads from offset 0. It passes "" as state, so handlerJson always
		// takes the time-range branch here. Later footer loads and header refreshes still pass the
		// field state.
		monthLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				halfLayout.setSelected(false);
				monthLayout.setSelected(true);
				yearLayout.setSelected(false);
				halfYearTextView.setTextColor(getResources().getColor(R.color.gray5));
				monthTv.setTextColor(getResources().getColor(R.color.white));
				yearTv.setTextColor(getResources().getColor(R.color.gray5));
				stateYear = "0";
				currentPage = 0;
				handlerJson("", stateYear, currentPage,// 初始化的时候先从第0项开始 返回pageSize个
						pageSize, new GetData() {

							public void success(List<OrderDetail> _List) {
								// Clearing before addAll makes the newly selected range replace
								// the old rows instead of being appended after them.
								OrderDetails.clear();
								OrderDetails.addAll(_List);// 写进集合
								mOrderListAdapter.setDataSource(OrderDetails);
								mOrderListAdapter.notifyDataSetChanged();
								currentPage = pageSize + 1;// 更新currentPage值,为下一刷新加载数据
							}

							public void fail() {
							}
						});
			}
		});
		halfLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				halfLayout.setSelected(true);
				monthLayout.setSelected(false);
				yearLayout.setSelected(false);
				halfYearTextView.setTextColor(getResources().getColor(R.color.white));
				monthTv.setTextColor(getResources().getColor(R.color.gray5));
				yearTv.setTextColor(getResources().getColor(R.color.gray5));
				stateYear = "1";
				currentPage = 0;
				handlerJson("", stateYear, currentPage,// 初始化的时候先从第0项开始 返回pageSize个
						pageSize, new GetData() {

							public void success(List<OrderDetail> _List) {
								OrderDetails.clear();
								OrderDetails.addAll(_List);// 写进集合
								mOrderListAdapter.setDataSource(OrderDetails);
								mOrderListAdapter.notifyDataSetChanged();
								currentPage = pageSize + 1;// 更新currentPage值,为下一刷新加载数据
							}

							public void fail() {
							}
						});
			}
		});
		yearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				halfLayout.setSelected(false);
				monthLayout.setSelected(false);
				yearLayout.setSelected(true);
				halfYearTextView.setTextColor(getResources()
						.getColor(R.color.gray5));
				monthTv.setTextColor(getResources().getColor(R.color.gray5));
				yearTv.setTextColor(getResources().getColor(R.color.white));

				stateYear = "2";
				currentPage = 0;
				handlerJson("" , stateYear,
						currentPage,// 初始化的时候先从第0项开始 返回pageSize个
						pageSize, new GetData() {

							public void success(List<OrderDetail> _List) {
								OrderDetails.clear();
								OrderDetails.addAll(_List);// 写进集合
								mOrderListAdapter.setDataSource(OrderDetails);
								mOrderListAdapter.notifyDataSetChanged();
								currentPage = pageSize + 1;// 更新currentPage的值,用户下次刷新加载数据
							}

							public void fail() {
							}
						});
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initWedgit() {
		mListView = (ListView) findViewById(R.id.order_listview);
		monthTv = (TextView) findViewById(R.id.month_TextView);
		halfYearTextView = (TextView) findViewById(R.id.halfYear_TextView);
		yearTv = (TextView) findViewById(R.id.year_TextView);
		monthLayout = (LinearLayout) findViewById(R.id.moth_LinearLayout);
		halfLayout = (LinearLayout) findViewById(R.id.halfyear_LinearLayout);
		yearLayout = (LinearLayout) findViewById(R.id.year_LinearLayout);
		linelayout_sor = (LinearLayout) findViewById(R.id.linelayout_sor);
		mAbPullToRefreshView = (AbPullToRefreshView) this.findViewById(R.id.mPullRefreshView);

		mOrderListAdapter = new OrderListAdapter();
		mListView.setAdapter(mOrderListAdapter);
	}

	/**
	 * The parameter state shadows the field. An empty state sends stateYear under the "state" key
	 * to the time-range endpoint. Any other value is sent as-is to the status endpoint. Callers
	 * own the list handling; this method only reports success with the parsed list, or fail.
	 */
	public void handlerJson(String state, String stateYear,
			final int _cunPage, // 需要传递过来索引项
			final int pageSize, final GetData _getData) {
		String url = "";
		Map<String, String> _msp = new HashMap<String, String>();
		// 判断为空还是非空
		if (AbStrUtil.isEmpty(state)) {
			_msp.put("state", stateYear);
			url = "http://shop.example/app/or_myOrder.shtml";
			linelayout_sor.setVisibility(View.VISIBLE);
		} else {
			_msp.put("state", state);
			url = "http://shop.example/app/or_stateOrder.shtml";
			linelayout_sor.setVisibility(View.GONE);
		}

		// Both paging values travel as decimal strings.
		_msp.put("start", _cunPage + "");
		_msp.put("limit", pageSize + "");

		mAbHttpUtil.post(url, getAbRequestParams(_msp), new AbStringHttpResponseListener() {

					public void onStart() {

					}

					public void onFinish() {
						
					}

					public void onFailure(int statusCode, String content,
							Throwable error) {
						// A network failure resets the title through initTitle(0) before the
						// caller's fail runs.
						initTitle(0);
						_getData.fail();
					}

					// org.json's get and getInt throw when "data", "state" or "totalNum" is
					// missing, which lands in the catch. totalNum updates the title before the
					// state check, so the title changes even when the state is not 1. Only state 1
					// with a parseable "data" array reaches success.
					public void onSuccess(int statusCode, String content) {
						JsonModel _JsonModel = new JsonModel();
						try {
							// 获得总的数量
							JSONObject jsonObject = new JSONObject(content);
							Object object = jsonObject.get("data");
							if (object != null) {
								int state = jsonObject.getInt("state");
								int total = jsonObject.getInt("totalNum");
								initTitle(total);
								if (state == 1) {
									JSONArray arryData = jsonObject.getJSONArray("data");
									List<OrderDetail> _OrderDetails = JSON.parseArray(arryData.toString(),OrderDetail.class);
									if (_OrderDetails != null) {
										_getData.success(_OrderDetails);
									} else {
										_getData.fail();
									}
								} else {
									_getData.fail();
								}
							}
						} catch (Exception e) {
							initTitle(0);
							e.printStackTrace();
							_getData.fail();
						}
					}
				});
	}
	/**
	 * 根据状态值返回订单状态文字
	 */
	public String getState(int state) {
		String stateString = "\u672a\u652f\u4ed8";
		switch (state) {
		case 0:
			stateString = "\u672a\u652f\u4ed8";
			break;
		case 1:
			stateString = "\u5f85\u6536\u8d27";
			break;
		case 2:
			stateString = "\u4ea4\u6613\u5b8c\u6210";
			break;
		case 3:
			stateString = "\u5f85\u8bc4\u4ef7";
			break;
		case 4:
			stateString = "\u9000\u8d27\u4e2d";
			break;
		case 5:
			stateString = "\u9000\u8d27\u5b8c\u6210";
			break;
		default:
			stateString = "\u672a\u652f\u4ed8";
			break;
		}
		return stateString;
	}

	/**
	 * 订单列表适配器
	 */
	public class OrderListAdapter extends BaseAdapter {
		List<OrderDetail> _OrderDetails = new ArrayList<OrderDetail>();

		public void setDataSource(List<OrderDetail> _OrderDetails) {
			this._OrderDetails = _OrderDetails;
		}

		public int getCount() {
			return _OrderDetails.size();
		}

		public OrderDetail getItem(int position) {
			return _OrderDetails.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder = ViewHolder.get(ShowAllOrderActivity.this,
					convertView, parent,
					R.layout.wedgit_showallorder_list, position);
			// 设置值
			final OrderDetail orderDetail = getItem(position);

			final ProductOrder productOrder = orderDetail.getProductOrder();

			// 订单号
			TextView orderIDTextView = (TextView) viewHolder
					.getView(R.id.orderId);
			orderIDTextView.setText("\u8ba2\u5355\u53f7\uff1a" + productOrder.getOrderNum());

			// 下单时间
			TextView timeTextView = (TextView) viewHolder
					.getView(R.id.time);
			final String times = AbDateUtil.getStringByFormat(productOrder.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
			timeTextView.setText("\u4e0b\u5355\u65f6\u95f4\uff1a" + times);

			// 订单的状态（未支付，待收货，待评价，交易完成）
			TextView flagTextView = (TextView) viewHolder
					.getView(R.id.orderState);
			final TextView goBuy = (TextView) viewHolder
					.getView(R.id.orderAction);

			// 获得状态值
			int _state = orderDetail.getState();

			// 获得点中订单Id
			final String orderDetailId = orderDetail.getId()+"";

			String stateString = "";
			// The status code sets both the status text and the action button. Codes 2, 4 and 5
			// hide the button with INVISIBLE, so its space stays. For code 1 the label depends on
			// the field state: when it is empty, the label is the one that the click handler maps
			// to makeGetGood; otherwise it is the one mapped to seeWuliu. An unknown code leaves
			// the status text empty and leaves goBuy's label and visibility as they were.
			switch (_state) {
			case 0:
				stateString = "\u672a\u652f\u4ed8";
				goBuy.setText("\u4ed8\u6b3e");
				goBuy.setVisibility(View.VISIBLE);
				break;
			case 1:
				stateString = "\u5f85\u6536\u8d27";
				if (AbStrUtil.isEmpty(state)) {
					goBuy.setText("\u786e\u8ba4\u6536\u8d27");
				} else {
					goBuy.setText("\u67e5\u770b\u7269\u6d41");
				}
				goBuy.setVisibility(View.VISIBLE);
				break;
			case 2:
				stateString = "\u4ea4\u6613\u5b8c\u6210";
				goBuy.setVisibility(View.INVISIBLE);
				break;
			case 3:
				stateString = "\u5f85\u8bc4\u4ef7";
				goBuy.setText("\u8bc4\u4ef7");
				goBuy.setVisibility(View.VISIBLE);
				break;
			case 4:
				stateString = "\u9000\u8d27\u4e2d";
				goBuy.setVisibility(View.INVISIBLE);
				break;
			case 5:
				stateString = "\u9000\u8d27\u5b8c\u6210";
				goBuy.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
			flagTextView.setText(stateString);

			// 金额 这里的金额 应该取 orderDetail 的 dBuyPrice
			final TextView orderPriceTextView = (TextView) viewHolder
					.getView(R.id.price);
			// A null buy price shows as 0.0, and that same value is what pay receives.
			final Double dPrice = orderDetail.getBuyPrice() == null ? 0.0
					: orderDetail.getBuyPrice().doubleValue();
			orderPriceTextView.setText("\u91d1\u989d\uff1a \uffe5" + dPrice);

			// 详情
			final TextView orderDetailTextView = (TextView) viewHolder
					.getView(R.id.orderDetail_tv);
			final String oderId = productOrder.getOrderNum();
			final String oDetailid = orderDetail.getId()+"";
			// The flag for the detail screen comes from the product order's state, not from the
			// entry state used in the switch above.
			final String orderFlag = productOrder.getState()+"";
			orderDetailTextView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					AbToastUtil.showToast(ShowAllOrderActivity.this, "");
				}
			});

			RelativeLayout orderRel = (RelativeLayout) viewHolder
					.getView(R.id.orderDe_line);
			// Tapping the row opens OrderDetailActivity with the order number and that
			// product-order state.
			orderRel.setOnClickListener(new View.OnClickListener() {

				
				public void onClick(View arg0) {
					Intent itIntent = new Intent(ShowAllOrderActivity.this,
							OrderDetailActivity.class);
					itIntent.putExtra("orderid", oderId);
					itIntent.putExtra("orderflag", orderFlag);
					startActivity(itIntent);
				}
			});

			// Dispatch compares the trimmed label with the same literals set in the switch above,
			// so a label changed there must be changed here too. A label matching none of the four
			// does nothing.
			goBuy.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					String flag = ((TextView) v).getText().toString().trim();
					if ("\u4ed8\u6b3e".equals(flag)) {
						// Passes the order number, the price as text (e.g. "0.0" when no price is
						// set) and the creation time formatted above.
						pay(oderId, String.valueOf(dPrice), times);
					} else if ("\u786e\u8ba4\u6536\u8d27".equals(flag)) {
						// The entry id, not the order number, identifies what makeGetGood
						// confirms.
						makeGetGood(orderDetailId);
					} else if ("\u67e5\u770b\u7269\u6d41".equals(flag)) {
						seeWuliu(oDetailid);
					} else if ("\u8bc4\u4ef7".equals(flag)) {
						commnet(oDetailid);
					}
				}
			});

			return viewHolder.getConvertView();
		}
	}

	// 根据订单分区值-->查看物流
	public void seeWuliu(String oId) {
		Intent itIntent = new Intent(this,WuliuActivity.class);
		itIntent.putExtra("orNum", oId);
		this.startActivity(itIntent);
	}

	// 根据订单分区值-->评价
	public void commnet(String oId) {
		Intent itIntent = new Intent(this,CommentActivity.class);
		itIntent.putExtra("orNum", oId);
		this.startActivity(itIntent);
	}

	// 根据订单号、订单总价、订单下单时间-->付款
	public void pay(String oId, String price, String times) {
		Intent itIntent = new Intent(this,PayActivity.class);
		itIntent.putExtra("orNum", oId);
		itIntent.putExtra("PRICE", price);
		itIntent.putExtra("TIME", times);
		this.startActivity(itIntent);
	}

	/**
	 * 确认 收货
	 */
	public void makeGetGood(final String orderId) {
		// Only the positive button sends the request, with state_Acount, state_Login and the entry
		// id. The reply goes to mListener or mErrorListener, which only show a toast; the list is
		// not reloaded.
		new AlertDialog.Builder(this).setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Map<String, String> msp = new HashMap<String, String>();
				msp.put("acount_key", state_Acount + "");
				msp.put("state_Login", state_Login + "");
				msp.put("ord_id", orderId);
				HttpMiniResponse hMiniRes = HttpMiniResponse.getInstance(ShowAllOrderActivity.this);
				hMiniRes.postRequest("http://shop.example/app/or_dsh.shtml", msp, mListener, mErrorListener);
				hMiniRes.postMini();
			}
		}).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		}).show();

	}

	/**
	 * 接口回调
	 */
	public interface GetData {
		void success(List<OrderDetail> _List);

		void fail();
	}

	// 确认收货请求回调
	private Response.Listener<String> mListener = new Response.Listener<String>() {
		public void onResponse(String response) {
			JsonModel jsonModel = new JsonModel();
			jsonModel.handlerJson(response);
			if (jsonModel.getState() == 1) {
				AbToastUtil.showToast(ShowAllOrderActivity.this, "\u786e\u8ba4\u6536\u8d27\u6210\u529f");
			} else {
				AbToastUtil.showToast(ShowAllOrderActivity.this, "\u786e\u8ba4\u6536\u8d27\u5931\u8d25");
			}
		}
	};

	// 请求错误
	private Response.ErrorListener mErrorListener = new Response.ErrorListener() {

		public void onErrorResponse(VolleyError error) {
			AbToastUtil.showToast(ShowAllOrderActivity.this, "\u786e\u8ba4\u6536\u8d27\u5931\u8d25");
		}
	};

	/**
	 * Called on every response. An empty state gives a fixed title. Otherwise state goes through
	 * Integer.valueOf, so a non-empty state must be numeric, and getState turns it into a label.
	 */
	public void initTitle(int size) {
		String title = "";
		if (AbStrUtil.isEmpty(state)) {
			title = "\u5168\u90e8\u8ba2\u5355";
		} else {
			title = getState(Integer.valueOf(state));
		}
		// 初始化
		AbTitleBar mAbTitleBar = getTitleBar();
		mAbTitleBar.setPadding(5, 0, 0, 0);
		mAbTitleBar.setTitleBarBackgroundColor(Color.WHITE);
		mAbTitleBar.setTitleTextMargin(0, 0, 0, 0);
		mAbTitleBar.setTitleText(title);
		mAbTitleBar.setLogo(R.drawable.titlereturn_selector);
		mAbTitleBar.getTitleTextButton().setTextColor(getResources().getColor(R.color.gray5));
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
	}

	/**
	 * Requests the next page from currentPage with the current state and stateYear. On success it
	 * appends and advances the offset by pageSize. Both outcomes end the footer animation and hide
	 * the footer again.
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// 进入滑动到底部就开始加载 pageSize个
		mAbPullToRefreshView.getFooterView().setVisibility(View.VISIBLE);// 显示自定义脚布局
		handlerJson(state, stateYear, currentPage,
				pageSize, new GetData() {

					public void success(List<OrderDetail> _List) {
						OrderDetails.addAll(_List);// 写进集合
						mOrderListAdapter.setDataSource(OrderDetails);
						mOrderListAdapter.notifyDataSetChanged();
						currentPage = currentPage + pageSize;
						// 结束刷新动作
						mAbPullToRefreshView.onFooterLoadFinish();
						mAbPullToRefreshView.getFooterView().setVisibility(View.GONE);
					}

					public void fail() {
						// 结束刷新动作
						mAbPullToRefreshView.onFooterLoadFinish();
						mAbPullToRefreshView.getFooterView().setVisibility(View.GONE);// footerview消失
					}
				});
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// The offset is saved because it is zeroed before the request. If the refresh fails,
		// restoring it keeps the next footer load from starting at 0 and appending rows that are
		// already shown.
		final int shownPage = currentPage;
		currentPage = 0;
		// 每次刷新加载 pageSize个
		handlerJson(state, stateYear, currentPage,
				// 初始化的时候先从第0项开始 返回pageSize个
				pageSize, new GetData() {

					public void success(List<OrderDetail> _List) {
						OrderDetails.clear();
						OrderDetails.addAll(_List);
						mOrderListAdapter.setDataSource(OrderDetails);
						mOrderListAdapter.notifyDataSetChanged();
						// 结束刷新动作
						mAbPullToRefreshView.onHeaderRefreshFinish();
						// Same offset rule as the other replacing loads, e.g. 16 when pageSize is
						// 15.
						currentPage = pageSize + 1;
					}

					public void fail() {
						currentPage = shownPage; // 列表未变，下次仍从已显示之后加载
						// 结束刷新动作
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}
				});
	}

}
