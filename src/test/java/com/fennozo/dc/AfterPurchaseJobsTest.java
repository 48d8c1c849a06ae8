/*
 * Drives the order screens that follow a purchase under Robolectric, against the ShopServer the
 * app talks to, always as seed user "2". Most tests start with orders, which opens a
 * ShowAllOrderActivity list from MyGloabActivity and waits for rows. From there detail taps a row
 * into OrderDetailActivity, and further taps go on to PayActivity, WuliuActivity, BackShopActivity
 * or CommentActivity. query posts straight to the server so a test can check what was stored, not
 * only what was drawn. ShopServer.down is static state shared across screens; a test sets it to
 * make every request fail and clears it before it needs data again.
 */
package com.fennozo.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fennozo.dc.activity.BackShopActivity;
import com.fennozo.dc.activity.CommentActivity;
import com.fennozo.dc.activity.CreatOrderActivity;
import com.fennozo.dc.activity.MyGloabActivity;
import com.fennozo.dc.activity.OrderDetailActivity;
import com.fennozo.dc.activity.PayActivity;
import com.fennozo.dc.activity.ShowAllOrderActivity;
import com.fennozo.dc.activity.UserCommentActivcity;
import com.fennozo.dc.activity.WuliuActivity;
import com.solderia.shop.dc.model.OrderDetail;
import com.solderia.shop.dc.myutil.AbFileUtil;
import com.solderia.shop.dc.networkservice.HttpHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** After purchase: order lists by period and state, detail, cancel, confirm receipt, logistics, return, comment. */
public class AfterPurchaseJobsTest extends ShopTestBase {

	/**
	 * The detail screen and the order lists keep their ListView under different ids, so the helper
	 * picks one by the activity's type; any activity other than OrderDetailActivity gets
	 * order_listview.
	 */
	private static ListView list(Activity a) {
		return a.findViewById(a instanceof OrderDetailActivity ? R.id.orderDetailListview : R.id.order_listview);
	}

	/** Row i as the list's adapter draws it, with its click listeners. */
	private static View row(ListView list, int i) {
		// A null convertView makes the adapter inflate a new row on every call, so calling row
		// twice gives two separate views; state read from one is not updated by clicks on the
		// other.
		return list.getAdapter().getView(i, null, list);
	}

	/**
	 * Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
	 */
	private static boolean visible(View row, int id) {
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Acts on whichever dialog was shown last, so call it straight after the click that opens the
	 * confirmation.
	 */
	private static void confirmDialog() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Scrolls the list to its end and pulls up (or to its top and pulls down), as a finger would. */
	private static void pull(Activity a, boolean up) {
		ViewGroup pull = a.findViewById(R.id.mPullRefreshView);
		// Putting the list at its last row (or row 0) first places it at the edge where the pull
		// view takes a drag in that direction; idling the main looper lets the selection settle
		// before the drag starts.
		list(a).setSelection(up ? list(a).getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		// A negative drag of 200 pixels pulls up to load the next page; a positive one pulls down
		// to refresh.
		drag(pull, up ? -200 : 200);
	}

	/** The seed user opens the user centre and taps one of its order rows. */
	private static ShowAllOrderActivity orders(int rowId) {
		loggedInAs("2");
		MyGloabActivity my = launch(MyGloabActivity.class);
		click(my, rowId);
		ShowAllOrderActivity all = follow(my, ShowAllOrderActivity.class);
		// Waits for the first page to arrive, since callers read rows right after this returns.
		waitFor(() -> list(all).getCount() > 0);
		return all;
	}

	private static OrderDetailActivity detail(ShowAllOrderActivity all, int i) {
		// Clicks the orderDe_line area inside a freshly inflated row, which carries the listener
		// that opens the detail screen.
		row(list(all), i).findViewById(R.id.orderDe_line).performClick();
		OrderDetailActivity det = follow(all, OrderDetailActivity.class);
		// The detail screen loads its lines on its own, so it is returned only once at least one
		// line is in the list.
		waitFor(() -> list(det).getCount() > 0);
		return det;
	}

	private static JSONArray query(String path, String... kv) throws Exception {
		// Map.of is immutable, so it is copied into a HashMap before the extra pairs are added; a
		// pair whose key is acount_key or state_Login replaces the default.
		Map<String, String> p = new java.util.HashMap<>(Map.of("acount_key", "2", "state_Login", "200"));
		// kv is read in pairs, so ("state", "4") adds state=4; an odd number of arguments throws
		// ArrayIndexOutOfBoundsException on the missing value.
		for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
		return JSON.parseObject(HttpHelper.multipartPost("http://shop.example" + path, p, null)).getJSONArray("data");
	}

	/**
	 * Writes a 40×30 all-black RGB JPEG, creating the parent folders first and overwriting any
	 * file already there, so the app decodes a real image rather than an empty file.
	 */
	private static File jpeg(File f) throws Exception {
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f;
	}

	/** Taps the add-photo slot, picks 相册 and answers with a real JPEG. */
	private static void photoFromAlbum(Activity a) throws Exception {
		click(a, R.id.img4);
		// Item 1 of the chooser dialog is the album choice; item 0 is the camera, which
		// returnGoodsWithPhotos uses.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The picked photo is returned as a file Uri in the result Intent's data, as an album
		// picker answering ACTION_GET_CONTENT would.
		Uri album = Uri.fromFile(jpeg(new File(context().getCacheDir(), "album.jpg")));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(album));
	}

	/** Android's media provider, which the platform asks to scan the camera's file Uri (target SDK 22). */
	public static class MediaProvider extends ContentProvider {
		@Override public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void allOrdersShowEachPeriodPageAfterPage() {
		ShowAllOrderActivity all = orders(R.id.orderRelativel);
		assertEquals("全部订单", all.getTitleBar().getTitleTextButton().getText().toString());
		// seed: 24 lines in the last month, 26 in half a year, 27 in a year; 15 a page
		int[] tabs = { R.id.moth_LinearLayout, R.id.halfyear_LinearLayout, R.id.year_LinearLayout };
		// Each tab opens with 15 rows, so one pull up must add the rest in a single page: 24 = 15
		// + 9, 26 = 15 + 11, 27 = 15 + 12.
		int[] lines = { 24, 26, 27 };
		for (int t = 0; t < 3; t++) {
			if (t > 0) { // the month view is the one that opens
				click(all, tabs[t]);
				waitFor(() -> list(all).getCount() == 15);
			}
			pull(all, true);
			int n = lines[t];
			waitFor(() -> list(all).getCount() == n);
			Set<Integer> ids = new HashSet<>();
			// Starts at a text that compares greater than a time whose first digit is below 9, so
			// the first row passes; each later row must compare <= the row before it, which makes
			// the texts descend.
			String last = "下单时间：9";
			for (int i = 0; i < n; i++) {
				OrderDetail d = (OrderDetail) list(all).getAdapter().getItem(i);
				ids.add(d.getId());
				String time = text(row(list(all), i), R.id.time);
				assertTrue("newest first", time.compareTo(last) <= 0);
				last = time;
			}
			// The HashSet holds n ids only if no order line repeats across the two pages; a
			// skipped line would leave the count short of n.
			assertEquals("no line shown twice or skipped", n, ids.size());
		}
	}

	@Test
	public void orderListFinishesAFailedRefreshOrLoadAndLoadsOnAfter() {
		ShowAllOrderActivity all = orders(R.id.orderRelativel); // seed: 24 lines in the last month, 15 shown
		AbPullToRefreshView pull = all.findViewById(R.id.mPullRefreshView);
		// With the server down, the header (child 0) must appear while refreshing and go GONE once
		// the request fails, and the footer must do the same for loading.
		ShopServer.down = true;
		pull(all, false);
		assertEquals(View.VISIBLE, pull.getChildAt(0).getVisibility()); // "正在刷新..."
		waitFor(() -> pull.getChildAt(0).getVisibility() == View.GONE);
		pull(all, true);
		assertEquals(View.VISIBLE, pull.getFooterView().getVisibility());
		waitFor(() -> pull.getFooterView().getVisibility() == View.GONE);
		ShopServer.down = false;
		pull(all, true);
		// Once the server is back, one pull up must add exactly the 9 missing lines. A failed load
		// that moved the page forward would skip lines, and a load that repeated the first page
		// would duplicate them.
		waitFor(() -> list(all).getCount() >= 24);
		Set<Integer> ids = new HashSet<>();
		for (int i = 0; i < list(all).getCount(); i++) ids.add(((OrderDetail) list(all).getAdapter().getItem(i)).getId());
		assertEquals(24, ids.size());
		assertEquals(24, list(all).getCount());
	}

	@Test
	public void ordersByStateFromUserCentre() {
		// Parallel arrays indexed by s. "" means the action button is hidden on 退货中 rows, and null
		// means tapping it starts no activity.
		int[] rows = { R.id.pay_line, R.id.daishouhuo_line, R.id.pingjia_line, R.id.tuihuo_line };
		String[] states = { "未支付", "待收货", "待评价", "退货中" };
		String[] buttons = { "付款", "查看物流", "评价", "" };
		Class<?>[] opens = { PayActivity.class, WuliuActivity.class, CommentActivity.class, null };
		for (int s = 0; s < 4; s++) {
			ShowAllOrderActivity all = orders(rows[s]);
			assertEquals(states[s], all.getTitleBar().getTitleTextButton().getText().toString());
			for (int i = 0; i < list(all).getCount(); i++) {
				View row = row(list(all), i);
				assertEquals(states[s], text(row, R.id.orderState));
				assertEquals(buttons[s], visible(row, R.id.orderAction) ? text(row, R.id.orderAction) : "");
			}
			View row = row(list(all), 0);
			row.findViewById(R.id.orderAction).performClick();
			Intent next = shadowOf(all).getNextStartedActivity();
			// Compares class names so that a null Intent matches the null expected for the last
			// state.
			assertEquals(opens[s] == null ? null : opens[s].getName(), next == null ? null : next.getComponent().getClassName());
			// row was inflated before the click, so its orderId text is the list's view of order
			// 0, matched against what the detail screen loaded.
			OrderDetailActivity det = detail(all, 0);
			assertEquals(text(row, R.id.orderId), text(det, R.id.orderId));
		}
	}

	@Test
	public void orderDetailShowsOrderLinesAndButtonsByState() {
		ShowAllOrderActivity all = orders(R.id.orderRelativel);
		View first = row(list(all), 0);
		OrderDetailActivity det = detail(all, 0); // seed: unpaid, 红富士苹果 15.8 x2 + 冰糖心苹果 19.9 x1, note 请尽快发货
		assertEquals(text(first, R.id.orderId), text(det, R.id.orderId));
		// The list and the detail screen may format the time differently, so only the first 15
		// characters of the list's time must begin the detail's time.
		assertTrue(text(det, R.id.time).startsWith(text(first, R.id.time).substring(0, 15)));
		assertEquals("请尽快发货", text(det, R.id.note_tv));
		assertEquals("未支付", text(det, R.id.orderState));
		// 15.8 × 2 + 19.9 × 1 = 31.6 + 19.9 = 51.5.
		assertEquals("51.5", text(det, R.id.orderPrice));
		assertTrue(det.findViewById(R.id.orderAction).getVisibility() == View.VISIBLE);
		View line = row(list(det), 0);
		assertEquals("红富士苹果 ￥15.8/斤 ×2 31.6", text(line, R.id.protitle) + " " + text(line, R.id.prodanwei) + " "
				+ text(line, R.id.num_tv) + " " + text(line, R.id.propriceTv));
		// Lines of an unpaid order show none of the return, confirm-receipt and logistics actions.
		assertTrue(!visible(line, R.id.tuihuo_tv) && !visible(line, R.id.maksureshouhuo_tv) && !visible(line, R.id.seewuliu_tv));

		det = detail(all, 8); // seed: paid order, a line returning (state 4) and one awaiting receipt (state 1)
		assertEquals("已付款", text(det, R.id.orderState));
		assertTrue(det.findViewById(R.id.orderAction).getVisibility() != View.VISIBLE);
		View returning = row(list(det), 0), shipped = row(list(det), 1);
		// A line being returned only offers logistics, while a shipped line awaiting receipt
		// offers all three actions.
		assertTrue(!visible(returning, R.id.tuihuo_tv) && !visible(returning, R.id.maksureshouhuo_tv) && visible(returning, R.id.seewuliu_tv));
		assertTrue(visible(shipped, R.id.tuihuo_tv) && visible(shipped, R.id.maksureshouhuo_tv) && visible(shipped, R.id.seewuliu_tv));
	}

	@Test
	public void cancelAnOrderJustMadeThroughTheApp() {
		loggedInAs("2");
		CreatOrderActivity create = launch(CreatOrderActivity.class,
				new Intent(context(), CreatOrderActivity.class).putExtra("cids", "4").putExtra("buyNum", "2"));
		ViewGroup lines = create.findViewById(R.id.firstView);
		waitFor(() -> lines.getChildCount() > 0);
		click(create, R.id.pay_tv);
		// pay_tv creates the order on the server and then starts the pay screen; the new order's
		// number travels in that Intent's orNum extra.
		waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
		String orNum = shadowOf(create).getNextStartedActivity().getStringExtra("orNum");

		ShowAllOrderActivity unpaid = orders(R.id.pay_line);
		// The new order counts among the unpaid ones and is listed first, so detail(unpaid, 0)
		// opens it.
		assertEquals(4, list(unpaid).getCount());
		OrderDetailActivity det = detail(unpaid, 0);
		assertEquals("订单号：" + orNum, text(det, R.id.orderId));
		click(det, R.id.orderAction);
		waitForToast("删除成功");
		MyGloabActivity my = follow(det, MyGloabActivity.class);
		// Deleting one of the 4 unpaid orders lowers the user centre's unpaid count to 3.
		waitFor(() -> text(my, R.id.buttom_pay_text).equals("待支付(3)"));
	}

	@Test
	public void confirmReceiptFromListAndDetail() {
		ShowAllOrderActivity all = orders(R.id.orderRelativel);
		View row = row(list(all), 2); // seed: order paid 2 days ago, both lines awaiting receipt
		assertEquals("确认收货", text(row, R.id.orderAction));
		row.findViewById(R.id.orderAction).performClick();
		confirmDialog();
		waitForToast("确认收货成功");

		OrderDetailActivity det = detail(all, 2);
		assertTrue(!visible(row(list(det), 0), R.id.maksureshouhuo_tv) && visible(row(list(det), 0), R.id.tuihuo_tv));
		row(list(det), 1).findViewById(R.id.maksureshouhuo_tv).performClick();
		// Clears earlier toasts so that waitForToast cannot be met by the toast from the first
		// confirmation.
		ShadowToast.reset();
		confirmDialog();
		waitForToast("确认收货成功");
		waitFor(() -> !visible(row(list(det), 1), R.id.maksureshouhuo_tv));
		// Once the last line is received, the whole order moves to 待评价.
		assertEquals("待评价", text(det, R.id.orderState));
	}

	@Test
	public void logisticsNewestFirst() {
		ShowAllOrderActivity shipped = orders(R.id.daishouhuo_line);
		row(list(shipped), 0).findViewById(R.id.orderAction).performClick();
		WuliuActivity wuliu = follow(shipped, WuliuActivity.class);
		ListView events = wuliu.findViewById(R.id.wulistview);
		// The seed order has 3 logistics events, listed newest first: shipment at row 0, the order
		// being placed at row 2.
		waitFor(() -> events.getCount() == 3);
		assertTrue(text(row(events, 0), R.id.msgtv).startsWith("商品已出库，快递单号 YS"));
		assertTrue(text(row(events, 2), R.id.msgtv).startsWith("您提交了订单，等待付款"));
	}

	@Test
	public void returnGoodsWithPhotos() throws Exception {
		OrderDetailActivity det = detail(orders(R.id.daishouhuo_line), 0);
		View line = row(list(det), 0);
		line.findViewById(R.id.tuihuo_tv).performClick();
		BackShopActivity back = follow(det, BackShopActivity.class);
		// The refund shown must equal the line total read from the detail row.
		assertEquals("退款金额：" + text(line, R.id.propriceTv), text(back, R.id.price_tv));

		photoFromAlbum(back);
		waitFor(() -> back.findViewById(R.id.img1).getVisibility() == View.VISIBLE);
		// Registered before the camera is chosen, because the app's camera path needs a media
		// provider to answer.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		click(back, R.id.img4);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		Intent camera = shadowOf(back).getNextStartedActivityForResult().intent;
		// Writes the picture where the app expects the camera to save it. The result then comes
		// back with null data, so the app has to read img.jpg from imageDownloadDir.
		jpeg(new File(AbFileUtil.imageDownloadDir + "/img.jpg"));
		shadowOf(back).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor(() -> back.findViewById(R.id.img2).getVisibility() == View.VISIBLE);

		// The submit control is the parent of the title bar's tv view, not tv itself.
		View submit = (View) back.getTitleBar().findViewById(R.id.tv).getParent();
		submit.performClick();
		// A missing note is rejected at once, so the toast is read without waiting.
		assertEquals("请填写退货说明", ShadowToast.getTextOfLatestToast());
		((TextView) back.findViewById(R.id.note_tv)).setText("有坏果");
		submit.performClick();
		waitForToast("您的退货申请已成功提交");
		follow(back, MyGloabActivity.class);
		// Asking for state 4 lists orders being returned; the first holds the note and thImg,
		// whose ';'-separated parts give one entry per photo, 2 here.
		JSONObject returned = query("/app/or_stateOrder.shtml", "state", "4").getJSONObject(0);
		assertEquals("有坏果", returned.getString("thNote"));
		assertEquals(2, returned.getString("thImg").split(";").length);
	}

	@Test
	public void commentAndReturnSaySoWhenTheServerIsDown() {
		ShowAllOrderActivity toRate = orders(R.id.pingjia_line);
		row(list(toRate), 0).findViewById(R.id.orderAction).performClick();
		CommentActivity comment = follow(toRate, CommentActivity.class);
		((TextView) comment.findViewById(R.id.note_tv)).setText("很新鲜");
		// Set after the note is filled, so that only the submit request fails.
		ShopServer.down = true;
		((View) comment.getTitleBar().findViewById(R.id.tv).getParent()).performClick();
		waitForToast("评论失败");

		// Cleared before orders(), which needs the server to load the list.
		ShopServer.down = false;
		OrderDetailActivity det = detail(orders(R.id.daishouhuo_line), 0);
		row(list(det), 0).findViewById(R.id.tuihuo_tv).performClick();
		BackShopActivity back = follow(det, BackShopActivity.class);
		((TextView) back.findViewById(R.id.note_tv)).setText("有坏果");
		ShopServer.down = true;
		((View) back.getTitleBar().findViewById(R.id.tv).getParent()).performClick();
		waitForToast("您的退货申请提交失败");
	}

	@Test
	public void commentWithPhotoShowsInProductReviews() throws Exception {
		ShowAllOrderActivity toRate = orders(R.id.pingjia_line);
		// The row's OrderDetail is kept before leaving the list, because its product id and order
		// number are used after the comment is sent.
		OrderDetail line = (OrderDetail) list(toRate).getAdapter().getItem(0);
		row(list(toRate), 0).findViewById(R.id.orderAction).performClick();
		CommentActivity comment = follow(toRate, CommentActivity.class);
		click(comment, R.id.hehe_tv);
		View submit = (View) comment.getTitleBar().findViewById(R.id.tv).getParent();
		submit.performClick();
		// A comment with no text is rejected at once.
		assertEquals("请填写评价", ShadowToast.getTextOfLatestToast());
		photoFromAlbum(comment);
		waitFor(() -> comment.findViewById(R.id.img1).getVisibility() == View.VISIBLE);
		((TextView) comment.findViewById(R.id.note_tv)).setText("很新鲜");
		submit.performClick();
		waitForToast("评论成功");

		String pid = String.valueOf(line.getProduct().getPId());
		UserCommentActivcity reviews = launch(UserCommentActivcity.class,
				new Intent(context(), UserCommentActivcity.class).putExtra("pid", pid));
		ListView list = reviews.findViewById(R.id.usercomment_listview);
		waitFor(() -> list.getCount() > 0);
		assertEquals("很新鲜", text(row(list, 0), R.id.commentText));
		// The one photo sent gives one image view in the review row's linearlayout.
		assertEquals(1, ((ViewGroup) row(list, 0).findViewById(R.id.linearlayout)).getChildCount());
		// After hehe_tv was tapped, the stored review must have rating "2" and a non-empty
		// imgProduct.
		JSONObject stored = query("/app/pro_evaluation.shtml", "id", pid).getJSONObject(0);
		assertEquals("2", stored.getString("rating"));
		assertNotEquals("", stored.getString("imgProduct"));
		// Of the order's lines, only the commented one is checked, and it must now have state 2.
		for (Object o : query("/app/or_orderDetail.shtml", "oNum", line.getProductOrder().getOrderNum())) {
			if (((JSONObject) o).getIntValue("id") == line.getId()) assertEquals(2, ((JSONObject) o).getIntValue("state"));
		}
	}
}
