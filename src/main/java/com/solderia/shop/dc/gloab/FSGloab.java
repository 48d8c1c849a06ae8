/*
 * Holds the server endpoints and request parameter names for the shop client. Every URL is a path
 * concatenated onto BASE_URL_STR. Because each field is a static final String built only from
 * constants, it is a compile-time constant. Classes that use these fields embed the value, so they
 * must be recompiled after any edit here. Changing the base constant moves every endpoint at once.
 * Most paths sit under the app folder and end in shtml. The statement, about and help pages are
 * plain html under the wx folder. The two payment notification paths hang directly off the base.
 */
package com.solderia.shop.dc.gloab;

/**
 * Has only static constants, so it is never instantiated and holds no state. URL_PRODUCT_STR ends
 * with an empty id parameter, so callers must append a product id for it to resolve to a single
 * product. URL_REXIAN_STR and URL_CALLPHONE_STR resolve to the same path, so either one gives the
 * same request. HTTP_CONNECT_TIEMOUT is a bare int of 10000 whose unit depends on the HTTP client
 * it is handed to.
 */
public class FSGloab {
	/**
	 * 基础Url
	 */
	public static final String BASE_URL_STR="https://shop.example";
	/**
	 * 超时设置
	 */
	public static final int HTTP_CONNECT_TIEMOUT=10000;
	/**
	 * 基础传入参数key
	 */
	public static final String BASE_REQUEST_KEY_STR="acount_key";
	/**
	 * These are the key strings under which user name and password values travel, alongside
	 * acount_key above. Only the key names live here; the values always come from callers.
	 */
	public static final String BASE_USERNAME_KEY_STR="userName";
	public static final String BASE_PASSWORD_KEY_STR="passWord";
	/**
	 * state_Login differs in both case and word order from the login_state key that JsonModel
	 * reads from replies, so the two strings cannot stand in for each other.
	 */
	public static final String BASE_REQUEST_STATE_STR="state_Login";
	/**
	 * 获取本周特供array 
	 */
	public static final String URL_WEEKSPECIAL_STR=BASE_URL_STR+"/app/index_toIndex.shtml";
	/**
	 * 获取特供栏目line
	 */
	public static final String URL_TE_GONG_STR=BASE_URL_STR+"/to_toIndex.shtml";
	/**
	 * 取产品详情
	 */
	public static final String URL_PROIMGDATAIL_STR=BASE_URL_STR+"/to_imgTextHtml.shtml";
	/**
	 * 同类型商品
	 */
	public static final String URL_TONGLEISHOP_STR=BASE_URL_STR+"/app/index_proids.shtml";
	/**
	 * 单个购买的地址
	 */
	public static final String URL_PRODUCT_STR=BASE_URL_STR+"/to_prodetail.shtml?p=supermarketClick&id=";
	/**
	 * 获取鲜果蔬菜line
	 */
	public static final String URL_FRESHCATE_STR=BASE_URL_STR+"/app/index_toSuperMark.shtml";
	/**
	 * 获取商品详情
	 */
	public static final String URL_PRODUCTDETAIL_STR=BASE_URL_STR+"/app/index_prodetail.shtml";
	/**
	 * 商品评论
	 */
	public static final String URL_USERCOMMENT_STR=BASE_URL_STR+"/app/pro_evaluation.shtml";
	/**
	 * 获取购物车数据
	 */
	public static final String URL_LISTBUYCAR_STR=BASE_URL_STR+"/app/index_toShoppingCar.shtml";
	/**
	 * 更新购物车数据
	 */
	public static final String URL_UPDATECAR_STR=BASE_URL_STR+"/app/buy_actionCar.shtml";
	/**
	 * 清空购物车
	 */
	public static final String URL_CLEARCAR_STR=BASE_URL_STR+"/app/buy_delAllCar.shtml";
	/**
	 * 增加商品到购物车
	 */
	public static final String URL_ADDCAR_STR=BASE_URL_STR+"/app/buy_addCar.shtml";
	/**
	 * 加载订单数据
	 */
	public static final String URL_ORDERCREEN_STR=BASE_URL_STR+"/app/buy_clearing.shtml";
	/**
	 * 更新订单数据
	 */
	public static final String URL_ORDERTGCREEN_STR=BASE_URL_STR+"/app/buy_tgOrder.shtml";
	/**
	 * 订单确认
	 */
	public static final String URL_CONFIREORDER_STR=BASE_URL_STR+"/app/or_confirmOrder.shtml";
	/**
	 * 地址添加
	 */
	public static final String URL_ADDRESSADD_STR=BASE_URL_STR+"/app/lg_setAdd.shtml";
	/**
	 * 默认地址
	 */
	public static final String URL_ADDRESSMR_STR=BASE_URL_STR+"/app/or_selectAddress.shtml";
	/**
	 * 地址删除数据
	 */
	public static final String URL_ADDRESSDEL_STR=BASE_URL_STR+"/app/lg_delShippAdr.shtml";
	/**
	 * 地址列表数据
	 */
	public static final String URL_ADDRESSLIST_STR=BASE_URL_STR+"/app/or_addressList.shtml";
	/**
	 * 地址修改
	 */
	public static final String URL_ADDRESSEDIT_STR=BASE_URL_STR+"/app/lg_editAdr.shtml";
	/**
	 * 商品搜索
	 */
	public static final String URL_SEARCHPRODUCT_STR=BASE_URL_STR+"/app/pro_seach.shtml";
	/**
	 * 获取商品的分类
	 */
	public static final String URL_SORTPRODUCT_STR=BASE_URL_STR+"/app/pro_sorting.shtml";
	/**
	 * 登录URL
	 */
	public static final String URL_LOGIN_STR=BASE_URL_STR+"/app/lg_toLogin.shtml";
	/**
	 * 登出
	 */
	public static final String URL_ZHUXIAOLOGIN_STR=BASE_URL_STR+"/app/lg_toLogOut.shtml";
	/**
	 * 注册的URL
	 */
	public static final String URL_REGISTER_STR=BASE_URL_STR+"/app/lg_toRegister.shtml";
	/**
	 * 订单状态
	 */
	public static final String URL_ORDERSTATE_STR=BASE_URL_STR+"/app/or_stateOrder.shtml";
	/**
	 * 用户中心的ＵＲＬ
	 */
	public static final String URL_USERCENTER_STR=BASE_URL_STR+"/app/index_toMyShopping.shtml";
	/**
	 * 发送验证码到用户的电话
	 */
	public static final String URL_SENDPHONECODE_STR=BASE_URL_STR+"/app/lg_sendPhoneCode.shtml";
	/**
	 * 修改密码
	 */
	public static final String URL_UPDATEPW_STR=BASE_URL_STR+"/app/lg_findpassword.shtml";
	/**
	 * 取消订单
	 */
	public static final String URL_ORDERCENL_STR=BASE_URL_STR+"/app/or_cancelOrder.shtml";
	/**
	 * 获取用户订单
	 */
	public static final String URL_ALLORDER_STR=BASE_URL_STR+"/app/or_myOrder.shtml";
	/**
	 * 收藏
	 */
	public static final String URL_SHOUCANG_STR=BASE_URL_STR+"/app/index_addprodetail.shtml";
	/**
	 * 收藏列表
	 */
	public static final String URL_SHOUCANGLIST_STR=BASE_URL_STR+"/app/index_toPro_Collect.shtml";
	/**
	 * 获取订单详情
	 */
	public static final String URL_ORDERDETAIL_STR=BASE_URL_STR+"/app/or_orderDetail.shtml";
	/**
	 * 获取省市区
	 */
	public static final String URL_SSQ_STR=BASE_URL_STR+"/app/lg_are_list.shtml";
	/**
	 * 发送评价数据
	 */
	public static final String URL_COMMENT_STR=BASE_URL_STR+"/app/ev_addEvaluation.shtml";
	/**
	 * 获取历史特供
	 */
	public static final String URL_TGHHISTORY_STR=BASE_URL_STR+"/app/index_toHistry.shtml";
	/**
	 * 获取物流信息
	 */
	public static final String URL_WULIU_STR=BASE_URL_STR+"/app/or_findLogitstics.shtml";
	/**
	 * 清空收藏
	 */
	public static final String URL_CLEARSHOUCANG_STR=BASE_URL_STR+"/app/index_clearCol.shtml";
	/**
	 * 查找密码发送验证码
	 */
	public static final String URL_FINDPWSENDCODE_STR=BASE_URL_STR+"/app/lg_findPwdsendPhoneCode.shtml";
	/**
	 * 服务声明
	 */
	public static final String URL_SHENGMING_STR=BASE_URL_STR+"/wx/statement_app.html";
	/**
	 * 关于我们
	 */
	public static final String URL_ABOUTUS_STR=BASE_URL_STR+"/wx/us_app.html";
	/**
	 * 服务帮助
	 */
	public static final String URL_SERVICEHELP_STR=BASE_URL_STR+"/wx/help_app.html";
	/**
	 * 确认收货
	 */
	public static final String URL_MAKESHOUHUO_STR=BASE_URL_STR+"/app/or_dsh.shtml";
	/**
	 * 退货
	 */
	public static final String URL_TUIHUO_STR=BASE_URL_STR+"/app/or_orderth.shtml";
	/**
	 * 退货图片
	 */
	public static final String URL_PIACTURETUIHUO_STR=BASE_URL_STR+"/app/or_upload.shtml";
	/**
	 * 评论图片
	 */
	public static final String URL_PICTURECOMMENT_STR=BASE_URL_STR+"/app/ev_upload.shtml";
	/**
	 * 咨询热线
	 */
	public static final String URL_REXIAN_STR=BASE_URL_STR+"/app/index_clientPhone.shtml";
	/**
	 * 拨打电话
	 */
	public static final String URL_CALLPHONE_STR=BASE_URL_STR+"/app/index_clientPhone.shtml";
	
	/**
	 * 阿里支付成功
	 */
	public static final String URL_ZFBSUCCESS_STR=BASE_URL_STR+"/aliNotify.shtml";
	/**
	 * 微信支付成功
	 */
	public static final String URL_WXSUCCESS_STR=BASE_URL_STR+"/wxNotify.shtml";
	
}
