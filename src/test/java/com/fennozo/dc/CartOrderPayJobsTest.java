/*
 * Runs the cart, checkout, order creation and payment screens under Robolectric as seed user "2".
 * The cart is filled through post, which sends the same form requests as the app's other screens,
 * so each test starts from known server data. rows lays out the cart's ListView and reads its
 * child views, which gives the text-and-selection string the tests compare. Payment succeeds only
 * when the static flags WXAPIFactory.paid or PayTask.paid are set; notPaidAgain clears both after
 * every test so that no later test pays by accident. Server failures are forced through
 * ShopServer.down and cleared in a finally block.
 */
package com.fennozo.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.fennozo.dc.activity.AddressManagerActivity;
import com.fennozo.dc.application.FennoZoApplication;
import com.fennozo.dc.activity.CreatOrderActivity;
import com.fennozo.dc.activity.LoginActivity;
import com.fennozo.dc.activity.MainActivity;
import com.fennozo.dc.activity.OrderDetailActivity;
import com.fennozo.dc.activity.PayActivity;
import com.fennozo.dc.activity.ShopCarActivity;
import com.fennozo.dc.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** The cart, checking out, creating an order and paying it. */
public class CartOrderPayJobsTest extends ShopTestBase {

	@After
	public void notPaidAgain() {
		// Runs after each test, whatever its result, since the flags are static and outlive the
		// test.
		WXAPIFactory.paid = false;
		PayTask.paid = false;
	}

	/** A call on the stand-in as the seed user, e.g. what another screen (product, address form) sends. */
	private static String post(String path, String... kv) throws Exception {
		// Builds an application/x-www-form-urlencoded body; values are URL-encoded as UTF-8, keys
		// are written as given.
		StringBuilder form = new StringBuilder("acount_key=2&state_Login=200");
		for (int i = 0; i < kv.length; i += 2) {
			form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://shop.example/app/" + path).openConnection();
		// setDoOutput(true) turns the request into a POST with the form as its body.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		// Returns the whole response body as text; a non-2xx response makes getInputStream throw
		// an IOException.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Puts a product in the seed user's cart on the stand-in, as the product screen's 加入购物车 does. */
	private static void addToCart(int pid) throws Exception {
		post("buy_addCar.shtml", "p_num", "1", "p_id", "" + pid);
	}

	/** The state of the seed user's order on the stand-in. */
	private static int orderState(String orderNum) throws Exception {
		// Reads productOrder.state from the first element of data; the tests expect 0 before
		// payment and 1 after.
		return JSON.parseObject(post("or_orderDetail.shtml", "oNum", orderNum)).getJSONArray("data")
				.getJSONObject(0).getJSONObject("productOrder").getIntValue("state");
	}

	/** The cart's rows as shown: "title|unit price|qty|line total|selected". */
	private static String rows(ShopCarActivity car) {
		ListView list = car.findViewById(R.id.bugcar_listview);
		// Measuring and laying out the list at 480×2000 makes it create child views for the rows
		// that fit. Only laid-out children are read, so a long cart would be cut short.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// One row reads like 红富士苹果|￥15.8/斤|1|15.8|true; ending with ';', so an empty cart
			// gives "".
			sb.append(text(row, R.id.protitle)).append('|').append(text(row, R.id.prodanwei)).append('|')
					.append(text(row, R.id.buy_num)).append('|').append(text(row, R.id.propriceTv)).append('|')
					.append(row.findViewById(R.id.select_tv).isSelected()).append(';');
		}
		return sb.toString();
	}

	private static void tapRow(ShopCarActivity car, int row, int id) {
		// Called for its layout side effect, so that getChildAt(row) exists; idling afterwards
		// runs the work the click posted.
		rows(car);
		ListView list = car.findViewById(R.id.bugcar_listview);
		list.getChildAt(row).findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void confirm() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Presses the positive button of the newest dialog, then idles so its handler and any
		// posted UI work finish.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ShopCarActivity openCart() {
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.buttom_shopcar);
		return follow(main, ShopCarActivity.class);
	}

	/** The seed user's cart holding products 1 and 2, opened and shown. */
	private static ShopCarActivity cartWithTwoLines() throws Exception {
		loggedInAs("2");
		addToCart(1);
		addToCart(2);
		ShopCarActivity car = openCart();
		// split drops the trailing empty piece, so "a;b;" gives 2 and exactly two rows are shown.
		waitFor(() -> rows(car).split(";").length == 2);
		return car;
	}

	@Test
	public void cartShowsLinesAndTotalAndChangesThem() throws Exception {
		MainActivity guest = launch(MainActivity.class);
		click(guest, R.id.buttom_shopcar);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
		// After the guest is sent to LoginActivity, the application's aLogin must lead back to
		// ShopCarActivity once login succeeds.
		assertEquals(ShopCarActivity.class.getName(), ((Intent) FennoZoApplication.getInstanceApplication().aLogin
				.loginSuccess()).getComponent().getClassName());

		ShopCarActivity car = cartWithTwoLines();
		assertEquals("红富士苹果|￥15.8/斤|1|15.8|true;黄金帅苹果|￥12.8/斤|1|12.8|true;", rows(car));
		// 15.8 + 12.8 = 28.6 with both lines selected.
		assertEquals("￥：28.6", text(car.getWindow().getDecorView(), R.id.toalPrice_tv));
		ListView list = car.findViewById(R.id.bugcar_listview);
		waitFor(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.protuct_img)).getDrawable() != null);

		tapRow(car, 1, R.id.select_tv);
		assertEquals("￥：15.8", text(car.getWindow().getDecorView(), R.id.toalPrice_tv));
		tapRow(car, 1, R.id.select_tv);

		tapRow(car, 0, R.id.add_one);
		waitFor(() -> rows(car).startsWith("红富士苹果|￥15.8/斤|2|31.6"));
		// 15.8 × 2 + 12.8 = 31.6 + 12.8 = 44.4.
		assertEquals("￥：44.4", text(car.getWindow().getDecorView(), R.id.toalPrice_tv));
		// plus_one lowers the quantity, back to 1 here.
		tapRow(car, 0, R.id.plus_one);
		waitFor(() -> rows(car).startsWith("红富士苹果|￥15.8/斤|1|15.8"));

		tapRow(car, 1, R.id.del_img);
		confirm();
		waitFor(() -> rows(car).equals("红富士苹果|￥15.8/斤|1|15.8|true;"));
		assertEquals("￥：15.8", text(car.getWindow().getDecorView(), R.id.toalPrice_tv));

		// The title bar's tv clears the whole cart after confirmation, leaving "" and a total of
		// 0.0.
		car.getTitleBar().findViewById(R.id.tv).performClick();
		confirm();
		waitFor(() -> rows(car).isEmpty() && "￥：0.0".equals(text(car.getWindow().getDecorView(), R.id.toalPrice_tv)));
		click(car, R.id.goJs_tv);
		assertEquals("请选择结算物品", ShadowToast.getTextOfLatestToast());
		// Checking out an empty cart only toasts; no activity is started.
		assertNull(shadowOf(car).getNextStartedActivity());
	}

	@Test
	public void checkoutOpensCreateOrderWithSelectedLines() throws Exception {
		ShopCarActivity car = cartWithTwoLines();
		tapRow(car, 1, R.id.select_tv);
		click(car, R.id.goJs_tv);
		Intent next = shadowOf(car).getNextStartedActivity();
		assertEquals(CreatOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("cids"));

		// With only one line selected, the select-all tap clears both; a second tap selects both
		// again, giving 28.6 and cids "1,2".
		click(car, R.id.selectall_tv);
		assertEquals("红富士苹果|￥15.8/斤|1|15.8|false;黄金帅苹果|￥12.8/斤|1|12.8|false;", rows(car));
		click(car, R.id.goJs_tv);
		assertEquals("请选择结算物品", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(car).getNextStartedActivity());
		click(car, R.id.selectall_tv);
		assertEquals("￥：28.6", text(car, R.id.toalPrice_tv));
		click(car, R.id.goJs_tv);
		assertEquals("1,2", shadowOf(car).getNextStartedActivity().getStringExtra("cids"));
	}

	/** Drags the cart's list dy pixels (dy > 0 pulls down to refresh, dy < 0 up for the next page). */
	private static void pull(ShopCarActivity car, int dy) {
		// Lays the list out first so the drag acts on a laid-out list.
		rows(car);
		drag(car.findViewById(R.id.mPullRefreshView), dy);
	}

	/** Cart requests that fail (back end down; a line deleted on another device) end and keep the lines shown. */
	@Test
	public void cartRequestsThatFailKeepTheLinesShown() throws Exception {
		ShopCarActivity car = cartWithTwoLines();
		String shown = rows(car);
		AbPullToRefreshView pullView = car.findViewById(R.id.mPullRefreshView);
		View header = pullView.getChildAt(0), footer = pullView.getFooterView();
		ShopServer.down = true;
		try {
			pull(car, 200);
			assertEquals(View.VISIBLE, header.getVisibility());
			waitFor(() -> header.getVisibility() == View.GONE);
			assertEquals(shown, rows(car));
			// Pulling up on a failed server shows the footer, which must go again without changing
			// the rows.
			pull(car, -200);
			assertEquals(View.VISIBLE, footer.getVisibility());
			waitFor(() -> footer.getVisibility() == View.GONE);
		} finally {
			ShopServer.down = false;
		}
		assertEquals(shown, rows(car));

		post("buy_actionCar.shtml", "cid", "2", "ac_name", "del");
		tapRow(car, 1, R.id.add_one);
		waitForToast("添加失败");
		// Forces a new layout so that rows reads views redrawn after the failed change, which must
		// be unchanged.
		car.findViewById(R.id.bugcar_listview).requestLayout();
		assertEquals(shown, rows(car));
	}

	/** Two products in the cart, one quantity changed, one line deleted, the rest ordered. */
	@Test
	public void createOrderFromCartShowsBuyerAndLinesAndSubmits() throws Exception {
		ShopCarActivity car = cartWithTwoLines();
		tapRow(car, 0, R.id.add_one);
		waitFor(() -> rows(car).startsWith("红富士苹果|￥15.8/斤|2|"));
		tapRow(car, 1, R.id.del_img);
		confirm();
		waitFor(() -> rows(car).split(";").length == 1);
		click(car, R.id.goJs_tv);
		CreatOrderActivity order = follow(car, CreatOrderActivity.class);
		View screen = order.getWindow().getDecorView();
		LinearLayout groups = order.findViewById(R.id.firstView);
		waitFor(() -> groups.getChildCount() > 0);
		assertEquals("13800000000", text(screen, R.id.username_tv));
		assertEquals("13800000000", text(screen, R.id.tel_tv));
		assertEquals("收货地址：北京市北京市东城区东长安街1号 张三 13800000000", text(screen, R.id.address_tv));
		// Both remaining items ship from one warehouse, so there is one group holding one line.
		assertEquals(1, groups.getChildCount());
		assertEquals("自营仓发货", text(groups.getChildAt(0), R.id.address_tv_01));
		LinearLayout lines = groups.getChildAt(0).findViewById(R.id.addProsLine);
		assertEquals(1, lines.getChildCount());
		assertEquals("红富士苹果 2斤 x2 ￥15.8/斤", text(lines, R.id.protitle) + " " + text(lines, R.id.prodanwei) + " "
				+ text(lines, R.id.num_tv) + " " + text(lines, R.id.propriceTv));
		assertEquals("￥31.6", text(screen, R.id.orderPrice));
		// 31.6 = 15.8 × 2; freight of 6.0 is added on top.
		assertEquals("￥6.0", text(screen, R.id.tv_yunfei));

		click(order, R.id.addRes_tv);
		Intent form = shadowOf(order).getNextStartedActivity();
		assertEquals(AddressManagerActivity.class.getName(), form.getComponent().getClassName());
		// Saves a new address as the address form would, with def "0"; the RESULT_OK that follows
		// makes the order screen load it again.
		post("lg_setAdd.shtml", "name", "李四", "phone", "13900000000", "postcode", "100020", "street", "朝阳路2号",
				"city", "110105", "def", "0");
		shadowOf(order).receiveResult(form, Activity.RESULT_OK, null);
		waitFor(() -> text(screen, R.id.address_tv).contains("李四"));
		assertEquals(1, groups.getChildCount());
		assertEquals("￥31.6", text(screen, R.id.orderPrice));

		((EditText) order.findViewById(R.id.note_tv)).setText("请尽快发货");
		click(order, R.id.pay_tv);
		waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		Intent pay = shadowOf(order).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// 31.6 + 6.0 = 37.6 is passed to the pay screen.
		assertEquals("37.6", pay.getStringExtra("PRICE"));
		JSONObject placed = JSON.parseObject(post("or_orderDetail.shtml", "oNum", pay.getStringExtra("orNum")))
				.getJSONArray("data").getJSONObject(0);
		assertEquals("请尽快发货", placed.getJSONObject("productOrder").getString("noteText"));
		assertTrue(placed.getJSONObject("productOrder").getString("shippingAddress").contains("李四"));
		assertEquals(2, placed.getIntValue("buyNum"));
		// Ordering empties the cart on the server.
		assertTrue(post("index_toShoppingCar.shtml").contains("\"data\":[]"));
	}

	@Test
	public void createOrderForTheWeekSpecialBuysAtTheSpecialPrice() throws Exception {
		loggedInAs("2");
		MainActivity main = launch(MainActivity.class);
		// Waits for the shop name, which shows that the home screen has loaded before gobuy_tv is
		// tapped.
		waitFor(() -> !text(main.getWindow().getDecorView(), R.id.shopName).isEmpty());
		click(main, R.id.gobuy_tv);
		CreatOrderActivity order = follow(main, CreatOrderActivity.class);
		LinearLayout groups = order.findViewById(R.id.firstView);
		waitFor(() -> groups.getChildCount() > 0);
		assertEquals("红富士苹果 x1", text(groups, R.id.protitle) + " " + text(groups, R.id.num_tv));
		assertEquals("￥9.9", text(order.getWindow().getDecorView(), R.id.orderPrice));
		click(order, R.id.pay_tv);
		waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		Intent pay = shadowOf(order).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// 9.9 special price + 6.0 freight = 15.9.
		assertEquals("15.9", pay.getStringExtra("PRICE"));
	}

	/** An unpaid order of the seed user on the stand-in, opened for paying as CreatOrderActivity does. */
	private static PayActivity payScreen() throws Exception {
		loggedInAs("2");
		addToCart(2);
		// Creates an unpaid order with buy_clearing and passes its number, price and time as the
		// extras PayActivity reads.
		JSONObject order = JSON.parseObject(post("buy_clearing.shtml", "carid", "1", "shipid", "1")).getJSONObject("data");
		Intent it = new Intent(context(), PayActivity.class);
		it.putExtra("orNum", order.getString("orderNum"));
		it.putExtra("PRICE", order.getString("orderPrice"));
		it.putExtra("TIME", order.getString("createTime"));
		return launch(PayActivity.class, it);
	}

	private static OrderDetailActivity paidDetail(Activity from, String orderNum) {
		OrderDetailActivity detail = follow(from, OrderDetailActivity.class);
		// The detail screen is opened for the paid order through its orderid extra, and is
		// returned only once it shows 已付款.
		assertEquals(orderNum, detail.getIntent().getStringExtra("orderid"));
		waitFor(() -> "已付款".equals(text(detail.getWindow().getDecorView(), R.id.orderState)));
		return detail;
	}

	@Test
	public void payByWeixinIsNotPaidUntilWeChatSaysSo() throws Exception {
		PayActivity pay = payScreen();
		String orderNum = text(pay.getWindow().getDecorView(), R.id.oNum_tv);
		// 12.8 for product 2 + 6.0 freight = 18.8.
		assertEquals("￥18.8", text(pay.getWindow().getDecorView(), R.id.orderPrice));
		assertTrue(pay.findViewById(R.id.weixinImg).isSelected());

		click(pay, R.id.pay_tv);
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		WXPayEntryActivity answer = follow(pay, WXPayEntryActivity.class);
		// While WXAPIFactory.paid is false, the result screen reports failure and the server still
		// holds state 0.
		assertEquals("支付失败，点击返回", text(answer.getWindow().getDecorView(), R.id.payresult_tv));
		assertEquals(0, orderState(orderNum));

		WXAPIFactory.paid = true;
		click(pay, R.id.pay_tv);
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		// Once the flag is set, the result screen forwards to the paid order's detail, and the
		// server state becomes 1.
		paidDetail(follow(pay, WXPayEntryActivity.class), orderNum);
		assertEquals(1, orderState(orderNum));
	}

	@Test
	public void payByAlipayIsNotPaidUntilAlipaySaysSo() throws Exception {
		PayActivity pay = payScreen();
		String orderNum = text(pay.getWindow().getDecorView(), R.id.oNum_tv);
		click(pay, R.id.zhifubaoline);
		assertTrue(pay.findViewById(R.id.zhifubaoImg).isSelected());

		click(pay, R.id.pay_tv);
		// While PayTask.paid is false, the pay screen only toasts "支付失败" and starts nothing.
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, orderState(orderNum));

		PayTask.paid = true;
		click(pay, R.id.pay_tv);
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		paidDetail(pay, orderNum);
		// A successful payment opens the detail from the pay screen, which finishes itself.
		assertTrue(pay.isFinishing());
		assertEquals(1, orderState(orderNum));
	}
}
