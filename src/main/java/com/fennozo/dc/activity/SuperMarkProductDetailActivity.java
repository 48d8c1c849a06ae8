/*
 * Shows a supermarket product list that the user can filter by category, search by keyword, sort
 * through four tabs and page through with pull-to-refresh. Every query goes through the inner
 * JsonDataHandler, which posts to a search endpoint or a sorting endpoint, parses the JSON reply
 * with fastjson and passes a list of SeachProductModel back through a GetData callback. Each
 * callback rewrites the shared mListProductModels list, which the adapter holds directly, and then
 * sets currentPage. The fields p_id, pt_id, sorId, sorPtId, type and issouShuo hold the current
 * filter; later queries read them, so the order in which they are set matters.
 */
package com.fennozo.dc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.view.com.ViewHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.solderia.shop.action.LoginHelp;
import com.solderia.shop.dc.model.JsonModel;
import com.solderia.shop.dc.model.Product;
import com.solderia.shop.dc.model.SeachProductModel;
import com.solderia.shop.interfacecommon.LoginImpl;
import com.fennozo.dc.R;
import com.fennozo.dc.application.FennoZoApplication;
import com.fennozo.dc.basecommon.BaseFSActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.ShareUtil;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 超市专卖二级页面
 */
public class SuperMarkProductDetailActivity extends BaseFSActivity implements
        AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {

    /**
     * Intent extra that initIntent reads to fill the header title; an empty value falls back to
     * "全部".
     */
    public static final String INT_TITLE_STR = "TITLES";
    /**
     * Same key ("pid") is used both for the launch extra and for the int extra returned by the
     * category pickers in onActivityResult.
     */
    public static final String INTENT_SUPERMARKETCATETORY_PID_INT = "pid";
    public static final String INTENT_SUPERMARKETCATETORY_PT_ID_INT = "pTid";
    /**
     * Carries the category title out to SupermarkProductActivity and back into onActivityResult,
     * which shows it as the header title.
     */
    public static final String INTENT_SUPERMARKETCATETORY_TYPETITLE_STR = "type";
    public static final String INTENT_SUPERMARKPRODUCT_BUNDLE = "supermarkproductbundle";
    LinearLayout rxLinearLayout;
    /**
     * 界面左上上头
     */
    TextView tvSerch, tvTitleleft, tvTitleRight, titles;
    /**
     * 四个分类
     */
    TextView jgTextView, hpTextView, zxTextView;
    EditText etEditTexttitle;
    LinearLayout line_allcate;//全部分类

    ListView mListView;
    private LinearLayout rx_LinearLayout, jg_LinearLayout, zx_LinearLayout;
    private TextView rx_TextView, jg_TextView, hp_TextView,hp_jt, zx_TextView,rx_jt,jg_jt,zx_jt;
    /**
     * Category id filter used by the header refresh and footer load sort path; "" means no id
     * parameter is sent.
     */
    String p_id = "";
    String etText = "";
    private String titleText = "全部";
    /**
     * Last sort code sent to the sorting endpoint. sortProduct overwrites it on every call, so
     * footer loads reuse the last tab's sort order. onActivityResult resets it to "".
     */
    private String type = " ";
    SuperMarkPro4Adapter mSuperMarkAdapter;
    private LinearLayout hp_LinearLayout;
    List<SeachProductModel> mListProductModels = new ArrayList<SeachProductModel>();
    List<SeachProductModel> newListPro = new ArrayList<SeachProductModel>();
    private AbPullToRefreshView mAbPullToRefreshView = null;
    /**
     * Sent as the "start" parameter, so it acts as a row offset rather than a page number. After a
     * first page of 20 it becomes 21, and a later load-more of 20 raises it to 41.
     */
    private int currentPage = 0;
    /**
     * Overwritten with "totalNum" by every keyword search reply in getListProduct.
     */
    private int total = 50;
    private int pageSize = 20;


    private ShareUtil mShareUtil;
    /**
     * One request code shared by both category pickers, so onActivityResult treats their results
     * the same way.
     */
    private int CODE_REQ_INT = 20;
    int pushFlag = 0;
    private String pt_id = "";
    /**
     * The ids that sortList sends when a tab is tapped; onActivityResult and initIntent keep them
     * in step with p_id and pt_id.
     */
    String sorId = "";
    String sorPtId = "";

    /**
     * True after a keyword search and false after a tab sort or a category pick. refreshByFlag0
     * uses it to choose between the search endpoint and the sorting endpoint.
     */
    boolean issouShuo =false;
    /**
     * Same string as INTENT_SUPERMARKETCATETORY_PID_INT, so a caller's "pid" extra and the login
     * return map share one key.
     */
    public static final String INTENT_SMPD_PID_STR = "pid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_supermark_product_detail);
        // initWedgit must run before initIntent, because initIntent writes into the titles view
        // that initWedgit looks up.
        initWedgit();
        initIntent();
        //初始化底部导航条
        this.initButtomByIndex(this,ACTIVITY_INDEX_INT,findViewById(R.id.activity_buttom));
        mSuperMarkAdapter = new SuperMarkPro4Adapter();
        mListView.setAdapter(mSuperMarkAdapter);
        // The footer stays hidden until onFooterLoad shows it for a load-more.
        mAbPullToRefreshView.getFooterView().setVisibility(View.GONE);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        // Built with an empty account key and login state; both are sent unchanged with every
        // search and sort request.
        mjsonDataHandler = new JsonDataHandler("", "");
        // First load: the keyword search endpoint filtered only by the launch p_id, starting at
        // offset 0.
        mjsonDataHandler.getListProduct(p_id, "", 0, pageSize, new GetData() {

            @Override
            public void success(List<SeachProductModel> _list) {
                // An empty first page leaves the list as it was, so the adapter keeps showing
                // nothing.
                if (_list.size() > 0) {
                    mListProductModels.clear();
                    mListProductModels.addAll(_list);
                    mSuperMarkAdapter.setDataSource(mListProductModels);
                    mSuperMarkAdapter.notifyDataSetChanged();
                    // With 20 rows back, the next footer load starts at offset 21.
                    currentPage = _list.size() + 1;
                }
            }

            @Override
            public void fail() {

            }
        });
         this.initButtomByIndex(this, ACTIVITY_INDEX_INT, findViewById(R.id.activity_buttom));
    }


    /**
     * 为综合，价格，热销等添加点击事件
     *
     * @param linearLayouts
     * @param textViews
     */
    private void initEvent(final LinearLayout[] linearLayouts, final TextView[] textViews, final TextView[] textViewsJT) {
        // linearLayouts, textViews and textViewsJT are indexed together, so all three arrays must
        // hold the tabs in the same order.
        for (int i = 0; i < linearLayouts.length; i++) {
            final int _i = i;
            linearLayouts[_i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // 重置
                    for (int j = 0; j < textViews.length; j++) {
                        // Clears every tab first (gray text, hidden arrow, unselected) so that
                        // only the tapped tab is highlighted afterwards.
                        textViews[j]
                                .setTextColor(getResources().getColor(R.color.gray5));
                        textViewsJT[j].setVisibility(View.GONE);
                        linearLayouts[j].setSelected(false);
                    }

                    linearLayouts[_i].setSelected(true);
                    textViews[_i].setTextColor(getResources().getColor(
                            R.color.white));
                    textViewsJT[_i].setVisibility(View.VISIBLE);
                    // Tab position is mapped to a sort code: tab 0 sends "0", tab 1 sends "2", tab
                    // 2 sends "1" and tab 3 sends "3".
                    switch (_i) {
                        case 0:
                            sortList(_i + "");
                            break;
                        case 1:
                            sortList("2");
                            break;
                        case 2:
                            sortList("1");
                            break;
                        case 3:
                            sortList(_i + "");
                            break;

                        default:
                            break;
                    }

                }
            });

        }
        // 搜索
        tvSerch.setOnClickListener(new View.OnClickListener() {//点击搜索按钮执行的事件
            @Override
            public void onClick(View v) {
                // Search mode is switched on before the empty check, so later refreshes use the
                // keyword path even when the field is blank.
                issouShuo = true;
                String etTitle = etEditTexttitle.getText().toString().trim();//拿到键盘输入框的字符串
                if (!AbStrUtil.isEmpty(etTitle)) {//判断上面那字符串不为空
                    pushFlag = 1;
                    currentPage = 0;
                    // The search drops the category id and sends only the trimmed keyword,
                    // starting again from offset 0.
                    mjsonDataHandler.getListProduct("", etTitle,
                            currentPage, pageSize, new GetData() {

                                @Override
                                public void success(List<SeachProductModel> _list) {
                                    // Unlike the first load, an empty result clears the list, so a
                                    // search with no hits shows no rows.
                                    mListProductModels.clear();
                                    if (_list.size() > 0) {
                                        mListProductModels.addAll(_list);
                                        currentPage = _list.size() + 1;
                                    }

                                    mSuperMarkAdapter
                                            .setDataSource(mListProductModels);
                                    mSuperMarkAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void fail() {

                                }
                            });
                }
            }
        });

        tvTitleleft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //全部分类页面
        tvTitleRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While the title is still "全部", no top category has been picked, so only a toast
                // is shown and no picker opens.
                if (titles.getText().toString().trim().equals("全部")) {
                    Toast.makeText(SuperMarkProductDetailActivity.this, "请选择顶级分类", Toast.LENGTH_SHORT).show();
                } else {
                    Intent itIntent = new Intent(SuperMarkProductDetailActivity.this, SupermarkProductActivity.class);
                    itIntent.putExtra(INTENT_SUPERMARKETCATETORY_TYPETITLE_STR, titles.getText());
                    itIntent.putExtra(INTENT_SUPERMARKETCATETORY_PID_INT, pt_id);
                    // The picker result comes back through onActivityResult under CODE_REQ_INT.
                    startActivityForResult(itIntent,CODE_REQ_INT);
                }
            }

        });


        line_allcate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(SuperMarkProductDetailActivity.this, SuperMarkCatetoryActivity.class);
                // Opens the full category list; its result is handled by the same onActivityResult
                // branch as the title-right picker.
                startActivityForResult(it,CODE_REQ_INT);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row's model from the tag that getView puts on the sales TextView;
                // without that tag this cast chain gets null.
                ViewHolder _ViewHolder = (ViewHolder) view.getTag();
                TextView txtTextView  = (TextView) _ViewHolder.getView(R.id.saleTv);
                SeachProductModel _seaPro  =(SeachProductModel)txtTextView.getTag();
                // The product id is turned into a string and passed as the "productid" extra, with
                // this screen's bottom-bar index.
                String _id = ""+_seaPro.getProduct().getPId();
                Intent itIntent = new Intent(SuperMarkProductDetailActivity.this, ProductDetailActivity.class);
                itIntent.putExtra("productid", _id);
                itIntent.putExtra("index", ACTIVITY_INDEX_INT);
                startActivity(itIntent);
            }
        });
    }

    /**
     * 排序
     *
     * @param type
     */
    public void sortList(String type) {
        // A tab sort leaves search mode and restarts from offset 0; the keyword in the field is
        // still sent by sortProduct when it is not blank.
        issouShuo = false;
        currentPage = 0;
        pushFlag = 2;
        // Uses sorId and sorPtId rather than p_id and pt_id, so the tab sort follows the ids last
        // set by initIntent or onActivityResult.
        mjsonDataHandler.sortProduct(sorId, sorPtId,type, new GetData() {

            @Override
            public void success(List<SeachProductModel> _list) {
                mListProductModels.clear();
                if (_list.size() > 0) {
                    mListProductModels.addAll(_list);
                    currentPage = _list.size() + 1;
                }

                mSuperMarkAdapter.setDataSource(mListProductModels);
                mSuperMarkAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail() {

            }
        }, currentPage, pageSize);

    }



    /**
     * 添加到购物车
     *
     * @param _PId
     */
    public void addProIntoShopCar(String _PId) {
        // Logged-in users add the product at once with quantity "1"; everyone else is sent to the
        // login screen.
        if (isLogin()) {   //判断是否登录了
            Map<String, String> _msp = new HashMap<String, String>();
            _msp.put("p_id", _PId);
            _msp.put("p_num", "1");

            mAbHttpUtil.post("http://shop.example/app/buy_addCar.shtml",
                    getAbRequestParams(_msp),
                    new AbStringHttpResponseListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onFailure(int statusCode, String content, Throwable error) {//失败回调
                            AbToastUtil.showToast(SuperMarkProductDetailActivity.this, "添加到购物车失败");
                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            JsonModel j = new JsonModel();
                            j.handlerJson(content); //解析返回的 json 串拿到state 值
                            int state = j.getState();
                            // The reply's state is compared with LoginHelp.State.STATE1; any other
                            // state, or a parse that leaves state unset, shows the failure toast.
                            if (state == LoginHelp.State.STATE1.toValue()) {
                                AbToastUtil.showToast(SuperMarkProductDetailActivity.this, "添加到购物车成功");
                            } else {
                                AbToastUtil.showToast(SuperMarkProductDetailActivity.this, "添加到购物车失败");
                            }
                        }
                    });
        } else {
            // Before the login screen opens, a LoginImpl carrying this screen's class and the
            // current p_id is stored on the application object. The current category id is passed,
            // not the product id.
            Map<String, String> _msp = new HashMap<String, String>();
            _msp.put(INTENT_SMPD_PID_STR, p_id);
            LoginImpl _LoginC = new LoginImpl(getApplicationContext(),
                    SuperMarkProductDetailActivity.class, _msp);
            FennoZoApplication.getInstanceApplication().aLogin = _LoginC;

            Intent it = new Intent(this, LoginActivity.class);

            it.putExtra("pid", p_id);
            startActivity(it);
        }

    }

    /**
     * 初始化控件
     */
    @SuppressLint("NewApi")
    private void initWedgit() {
        rx_LinearLayout = (LinearLayout) findViewById(R.id.rx_LinearLayout);
        jg_LinearLayout = (LinearLayout) findViewById(R.id.jg_LinearLayout);
        hp_LinearLayout = (LinearLayout) findViewById(R.id.hp_LinearLayout);
        zx_LinearLayout = (LinearLayout) findViewById(R.id.zx_LinearLayout);
        tvSerch = (TextView) findViewById(R.id.tv_sercch);
        tvTitleleft = (TextView) findViewById(R.id.title_left);
        tvTitleRight = (TextView) findViewById(R.id.title_right);
        titles = (TextView) findViewById(R.id.tv_title);
        titles.setText(titleText);
        rx_TextView = (TextView) findViewById(R.id.rx_TextView);
        jg_TextView = (TextView) findViewById(R.id.jg_TextView);
        hp_TextView = (TextView) findViewById(R.id.hp_TextView);
        zx_TextView = (TextView) findViewById(R.id.zx_TextView);
        etEditTexttitle = (EditText) findViewById(R.id.et_serchText);
        line_allcate = (LinearLayout) findViewById(R.id.line_allcate);
        rx_jt = (TextView)findViewById(R.id.rx_jt);
        jg_jt = (TextView)findViewById(R.id.jg_jt);
        hp_jt = (TextView)findViewById(R.id.hp_jt);
        zx_jt = (TextView)findViewById(R.id.zx_jt);
        mListView = (ListView) findViewById(R.id.supermark4_listview);
        // These arrays fix tab order as rx, jg, hp, zx, which the index-to-sort-code switch in
        // initEvent depends on.
        TextView[] textViews = {rx_TextView, jg_TextView, hp_TextView,
                zx_TextView};
        TextView[] textViewsJT = {rx_jt,jg_jt,hp_jt,zx_jt};
        LinearLayout[] linearLayouts = {rx_LinearLayout, jg_LinearLayout,
                hp_LinearLayout, zx_LinearLayout};
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        initEvent(linearLayouts, textViews, textViewsJT);

    }

    /**
     * 初始化Intent参数
     */
    private void initIntent() {
        Intent it = this.getIntent();
        if (it != null) {
            // A missing "pid" extra becomes "", and sorId copies it so that tab sorting starts
            // with the same category filter.
            p_id = it.getStringExtra(INTENT_SMPD_PID_STR);
            if (p_id == null) {
                p_id = "";
            }
            sorId = p_id;
            titleText = it
                    .getStringExtra(SuperMarkProductDetailActivity.INT_TITLE_STR);
            if (AbStrUtil.isEmpty(titleText)) {
                titleText = "全部";
            }
            titles.setText(titleText);
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The footer is shown here and hidden again by both the success and fail callbacks of
        // refreshByFlag0.
        mAbPullToRefreshView.getFooterView().setVisibility(View.VISIBLE);
        refreshByFlag0(false);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Pull-down reloads from offset 0 and replaces the list instead of appending.
        refreshByFlag0(true);
    }

    /**
     * 刷新数据 true为刷新 false为添加更多
     *
     * @param ishead
     */
    public void refreshByFlag0(final boolean ishead) {
        // Only a header refresh resets the offset; a footer load continues from the currentPage
        // left by the last successful query.
        if (ishead) {
            currentPage = 0;
        }
        // In search mode the keyword is read again from the field untrimmed, and no category id is
        // sent.
        if(issouShuo) {
            mjsonDataHandler.getListProduct("", etEditTexttitle.getText().toString(), currentPage, pageSize, new GetData() {
                @Override
                public void success(List<SeachProductModel> _list) {
                    // An empty page changes neither the list nor the offset, so another load-more
                    // asks for the same offset again.
                    if (_list.size() > 0) {
                        if (ishead) {
                            mListProductModels.clear();
                            // A refresh replaces the rows and sets the offset to size + 1; a
                            // load-more appends and moves the offset on by the rows received, e.g.
                            // 21 + 20 = 41.
                            currentPage = _list.size() + 1;
                        } else {
                            currentPage += _list.size();
                        }
                        mListProductModels.addAll(_list);
                        mSuperMarkAdapter.setDataSource(mListProductModels);
                        mSuperMarkAdapter.notifyDataSetChanged();
                    }

                    // The pull view must always be told the refresh or load has finished, on
                    // success and on fail alike, or its indicator keeps showing.
                    if (ishead) {
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                    } else {
                        mAbPullToRefreshView.onFooterLoadFinish();
                        mAbPullToRefreshView.getFooterView().setVisibility(
                                View.GONE);
                    }

                }

                @Override
                public void fail() {
                    if (ishead) {
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                    }

                    // 加载更多
                    else {
                        mAbPullToRefreshView.onFooterLoadFinish();
                        mAbPullToRefreshView.getFooterView().setVisibility(
                                View.GONE);
                    }
                }
            });
        }else {
            // Sort path for paging: uses p_id and pt_id with the last sort code in type;
            // sortProduct writes the same value back into type.
            mjsonDataHandler.sortProduct(p_id, pt_id,type + "", new GetData() {
                @Override
                public void success(List<SeachProductModel> _list) {
                    if (_list.size() > 0) {
                        if (ishead) {
                            mListProductModels.clear();
                            currentPage = _list.size() + 1;
                        } else {
                            currentPage += _list.size();
                        }
                        mListProductModels.addAll(_list);
                        mSuperMarkAdapter.setDataSource(mListProductModels);
                        mSuperMarkAdapter.notifyDataSetChanged();
                    }

                    /**
                     * 停止下拉或者增加更多
                     */
                    if (ishead) {
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                    } else {
                        mAbPullToRefreshView.onFooterLoadFinish();
                        mAbPullToRefreshView.getFooterView().setVisibility(
                                View.GONE);
                    }

                }

                @Override
                public void fail() {
                    if (ishead) {
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                    }

                    // 加载更多
                    else {
                        mAbPullToRefreshView.onFooterLoadFinish();
                        mAbPullToRefreshView.getFooterView().setVisibility(
                                View.GONE);
                    }
                }
            }, currentPage, pageSize);
        }
    }

    /**
     * Adapter that renders each SeachProductModel as one product row and hooks up its add-to-cart
     * button.
     */
    public class SuperMarkPro4Adapter extends BaseAdapter {
        List<SeachProductModel> _list = new ArrayList<SeachProductModel>();

        public SuperMarkPro4Adapter() {

        }

        public void setDataSource(List<SeachProductModel> _list) {
            // Keeps a reference to the list it is given, not a copy. When the activity clears or
            // appends to mListProductModels, only notifyDataSetChanged is needed.
            this._list = _list;
        }

        @Override
        public int getCount() {
            return _list.size();
        }

        @Override
        public SeachProductModel getItem(int position) {
            return _list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions; nothing here relies on stable ids.
            return position;
        }

        @Override
        @SuppressLint("NewApi")
        public View getView(int position, View convertView, ViewGroup parent) {
            // ViewHolder.get reuses convertView when it can, so every field below is set on every
            // call to avoid showing stale data from a recycled row.
            ViewHolder mViewHolder = ViewHolder
                    .get(SuperMarkProductDetailActivity.this, convertView,
                            parent, R.layout.wedgit_sdpd_listview_item, position);
            ImageView mImageView = (ImageView) mViewHolder
                    .getView(R.id.protuct_img);
            SeachProductModel mSeachProductModel = getItem(position);
            Product product = mSeachProductModel.getProduct();
            // titleImgUrl may hold several images joined by ';'; only the first is shown, after
            // passing through handImgUrl.
            String[]urlString = product.getTitleImgUrl().split(";");
            String url = handImgUrl(urlString[0]);
            if (!AbStrUtil.isEmpty(url)) {
                maAbImageLoader.display(mImageView,
                       url);
            }else {
                mImageView.setBackground(getResources().getDrawable(R.drawable.emptyimg));
            }
            TextView proNameTextView = (TextView) mViewHolder
                    .getView(R.id.proNameTv);
            String title = product.getTitle();
            proNameTextView.setText(title);

            TextView proDeatilTextView = (TextView) mViewHolder
                    .getView(R.id.proDetailTv);
            String jj = product.getJianJie();
            // The short description is cut to 20 characters plus "...": a 25-character text shows
            // its first 20 characters followed by "...".
            if(jj.length()> 20){
                jj = jj.substring(0,20)+"...";
            }
            proDeatilTextView.setText(jj);

            TextView proPriceTextView = (TextView) mViewHolder
                    .getView(R.id.propriceTv);
            // Price is shown as "￥" + price + "/" + unit.
            proPriceTextView.setText("￥" + product.getPrice() + "/"
                    + product.getDanWei());

            TextView procommentTextView = (TextView) mViewHolder
                    .getView(R.id.commentTv);
            procommentTextView.setText(mSeachProductModel.getPinlun() + "条评价");

            TextView proSalesTextView = (TextView) mViewHolder
                    .getView(R.id.saleTv);
            proSalesTextView.setText("销量:" + mSeachProductModel.getSales());

            TextView addCarTextView = (TextView) mViewHolder
                    .getView(R.id.buyaddcarTv);
            // The id is captured in a final local so that each row's click listener adds its own
            // product even after the row view is reused.
            final String productId = "" + product.getPId();
            addCarTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addProIntoShopCar(productId);
                }
            });
            // The item click handler in initEvent reads this tag to find the tapped product.
            proSalesTextView.setTag(mSeachProductModel);
            return mViewHolder.getConvertView();

        }

    }

    /**
     * Created in onCreate before the first query; every search and sort call goes through it.
     */
    JsonDataHandler mjsonDataHandler;

    /**
     * 商品查询与排序
     */
    public class JsonDataHandler {
        /**
         * Sent with every request but set only by the constructor.
         */
        private String account_key = "";
        private String state_login = "";

        public JsonDataHandler(String account_key, String state_login) {
            super();
            this.account_key = account_key;
            this.state_login = state_login;
        }


        /**
         * Keyword and category search. id and value are added only when not empty; start and limit
         * are always sent, so ("", "", 0, 20) asks for the first 20 rows with no filter.
         */
        public void getListProduct(String id, String value, int _cunPage, int size,
                                   final GetData _getData) {
            String url = "http://shop.example/app/pro_seach.shtml";
            AbRequestParams abRequestParams = new AbRequestParams();
            String ids = id;
            if (!AbStrUtil.isEmpty(ids)) {
                abRequestParams.put("id", ids);
            }
            if (!AbStrUtil.isEmpty(value)) {
                abRequestParams.put("keyword", value);
            }
            abRequestParams.put("start", _cunPage + "");
            abRequestParams.put("limit", size + "");
            abRequestParams.put("acount_key", account_key);
            abRequestParams.put("state_Login", state_login);
            mAbHttpUtil.post(url, abRequestParams,
                    new AbStringHttpResponseListener() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onFailure(int statusCode, String content,
                                              Throwable error) {
                            // An HTTP failure only shows a toast with the status code; the GetData
                            // callback is not called on this path.
                            AbToastUtil.showToast(
                                    SuperMarkProductDetailActivity.this, "查询失败"
                                            + statusCode);
                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                // A state of 0 counts as failure. A missing "state", "data" or
                                // "totalNum" key throws and also ends in fail().
                                int state = jsonObject.getInt("state");
                                if (state == 0) {
                                    _getData.fail();
                                } else {
                                    JSONArray jsonArray = jsonObject
                                            .getJSONArray("data");
                                    total = jsonObject.getInt("totalNum");
                                    // fastjson maps each element of the "data" array onto
                                    // SeachProductModel; the callback gets success only with a
                                    // non-null list, which may be empty.
                                    List<SeachProductModel> _newListPro = JSON
                                            .parseArray(jsonArray.toString(),
                                                    SeachProductModel.class);
                                    if (_newListPro != null) {
                                        _getData.success(_newListPro);
                                    } else {
                                        _getData.fail();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                _getData.fail();
                            }
                        }
                    });

        }

        /**
         * 排序查询
         *
         * @param id
         * @param mtype
         * @param _GetData
         */
        public void sortProduct(String id, String pt_id, String mtype, final GetData _GetData, int _cunpage, int pagesize) {
            // Sorting query. It stores mtype into the activity's type field as a side effect,
            // which is what lets refreshByFlag0 repeat the last sort.
            String url = "http://shop.example/app/pro_sorting.shtml";
            type = mtype;
            AbRequestParams mAbRequestParams = new AbRequestParams();
            if (!AbStrUtil.isEmpty(id)) {
                mAbRequestParams.put("id", id);
            }
            if (!AbStrUtil.isEmpty(pt_id)) {
                mAbRequestParams.put("pt_id", pt_id);
            }

            if (!AbStrUtil.isEmpty(mtype)) {
                mAbRequestParams.put("sor", mtype);
            }
            // Any non-blank text in the search box is added as a keyword here, so a sort or
            // category change still narrows by the last typed search.
            if (!AbStrUtil.isEmpty(etEditTexttitle.getText().toString())) {
                mAbRequestParams.put("keyword", etEditTexttitle.getText().toString());
            }
            mAbRequestParams.put("start", _cunpage + "");
            mAbRequestParams.put("limit", pagesize + "");
            mAbRequestParams.put("Account_key", account_key);
            mAbRequestParams.put("State_login", state_login);
            mAbHttpUtil.post(url, mAbRequestParams,
                    new AbStringHttpResponseListener() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onFailure(int statusCode, String content,
                                              Throwable error) {
                            AbToastUtil.showToast(
                                    SuperMarkProductDetailActivity.this, "查询失败");
                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                // The reply is handled like the search reply, except that
                                // "totalNum" is not read here.
                                int state = jsonObject.getInt("state");
                                if (state == 0) {
                                    _GetData.fail();
                                } else {
                                    JSONArray jsonArray = jsonObject
                                            .getJSONArray("data");
                                    List<SeachProductModel> _newListPro = JSON
                                            .parseArray(jsonArray.toString(),
                                                    SeachProductModel.class);
                                    if (_newListPro != null) {
                                        _GetData.success(_newListPro);


                                    } else {
                                        _GetData.fail();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                _GetData.fail();
                            }
                        }
                    });

        }
    }

    /**
     * Callback used by both queries. success gets the parsed page and fail covers state 0, parse
     * errors and null lists.
     */
    public interface GetData {
        public void success(List<SeachProductModel> _list);

        public void fail();
    }

    public static final String INTENT_SERACHMODEL_PARECABLE = "SeachProductModel";
    /**
     * The bottom-bar index for this screen, used when setting up the navigation bar and passed to
     * the product detail page.
     */
    public static final int ACTIVITY_INDEX_INT = 1;
/**
 * Result codes from the category pickers: RESULT_CODE_PT returns a pt id and RESULT_CODE_ID
 * returns a category id.
 */
public static int RESULT_CODE_PT = 100;
    public static int RESULT_CODE_ID=101;

    /**
     * 超市分类回掉
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for CODE_REQ_INT leaves search mode and reloads the list, even when data is
        // null. In that case the current filters are kept.
        if (requestCode == CODE_REQ_INT){
            issouShuo =false;
            if (data != null) {
                type = "";
                // Each result code sets one id and clears the other, and the sort ids are kept in
                // step, so only one filter is ever sent.
                if(resultCode ==RESULT_CODE_PT) {
                    pt_id = data.getIntExtra(INTENT_SUPERMARKETCATETORY_PT_ID_INT, 0) + "";
                    p_id = "";
                    sorPtId = pt_id;
                    sorId ="";
                }
                else if(resultCode == RESULT_CODE_ID){
                    p_id = data.getIntExtra(INTENT_SUPERMARKETCATETORY_PID_INT, 0) + "";
                    pt_id ="";
                    sorPtId = "";
                    sorId =p_id;
                }
                // The returned title replaces titleText; a null or empty title leaves the header
                // unchanged.
                titleText = data.getStringExtra(INTENT_SUPERMARKETCATETORY_TYPETITLE_STR);
            }
            if (!AbStrUtil.isEmpty(titleText)) {
                titles.setText(titleText);
            }

            // A pt id of "-1" clears every id, so the reload below sends no category filter.
            if (pt_id.equals("-1")) {
                p_id = "";
                pt_id = "";
                sorPtId = "";
                sorId ="";
            }
            // Reloads from offset 0 with an empty sort code, which also resets type to "" for
            // later footer loads.
            mjsonDataHandler.sortProduct(p_id, pt_id, "", new GetData() {
                @Override
                public void success(List<SeachProductModel> _list) {
                    mListProductModels.clear();
                    if (_list.size() > 0) {
                        mListProductModels.addAll(_list);
                        // Same offset rule as the other first-page loads: 20 rows back gives a
                        // next offset of 21.
                        currentPage = _list.size() + 1;
                    }

                    mSuperMarkAdapter.setDataSource(mListProductModels);
                    mSuperMarkAdapter.notifyDataSetChanged();
                }

                @Override
                public void fail() {

                }
            }, 0, pageSize);
        }


    }

}
