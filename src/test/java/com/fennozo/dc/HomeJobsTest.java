/*
 * Drives the home screen and the product screen through Robolectric against the shop back end that
 * ShopTestBase starts, checking what each screen shows and which screen it starts next. Helpers
 * walk view trees to collect related-product tiles and image tags, launch a screen and wait until
 * its first replies have filled it, and log the seed user in whenever a tap has opened the login
 * screen. State carried between steps lives only in the app's login store and the back end, which
 * the base class resets before each test. Two tests reach into ShopServer fields by reflection,
 * one to hold its replies back and one to record requests.
 */
package com.fennozo.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.fennozo.dc.activity.CreatOrderActivity;
import com.fennozo.dc.activity.ImageDetailActivity;
import com.fennozo.dc.activity.ImagedetailTextViewActivity;
import com.fennozo.dc.activity.LoginActivity;
import com.fennozo.dc.activity.MainActivity;
import com.fennozo.dc.activity.ProductDetailActivity;
import com.fennozo.dc.activity.ShopCarActivity;
import com.fennozo.dc.activity.UserCommentActivcity;
import com.fennozo.dc.activity.WeekHistoryActivity;
import com.fennozo.dc.application.FennoZoApplication;
import com.fennozo.dc.wedgitactivity.AddressWedgitActicity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.ShopServer;

/** The home screen's week special and the product screen, with what they lead to. */
public class HomeJobsTest extends ShopTestBase {

	/**
	 * Depth-first walk that adds v and every descendant that is an instance of type to into, in
	 * layout order, and returns that same list so callers can pass a fresh one inline; with
	 * View.class it collects every view in the tree.
	 */
	private static List<View> all(View v, Class<?> type, List<View> into) {
		if (type.isInstance(v)) into.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, into);
		}
		return into;
	}

	/** The texts of the related-product tiles that show a product. */
	private static List<TextView> tiles(Activity a) {
		List<TextView> out = new ArrayList<>();
		// Only TextViews that hold text count, so empty views inside the related-products layout
		// are skipped; the home screen shows four such tiles and a product screen three.
		for (View v : all(a.findViewById(R.id.guanlian_linelayout), TextView.class, new ArrayList<>())) {
			if (((TextView) v).length() > 0) out.add((TextView) v);
		}
		return out;
	}

	private static List<String> imageUrls(View root) {
		List<String> out = new ArrayList<>();
		// Each ImageView's tag is read as its image URL; an ImageView without a tag adds null, so
		// size checks count untagged images too.
		for (View v : all(root, ImageView.class, new ArrayList<>())) out.add((String) v.getTag());
		return out;
	}

	private static MainActivity home() {
		MainActivity main = launch(MainActivity.class);
		// Waiting for both the product name and at least one tile makes sure the detail reply and
		// the related-products reply have both landed before a test reads the screen.
		waitFor(() -> text(main, R.id.shopName).length() > 0 && tiles(main).size() > 0);
		return main;
	}

	private static ProductDetailActivity product(String id) {
		// The intent is built by hand with a productid extra and index 1; the wait then ends once
		// the product name is filled from the reply.
		Intent it = new Intent(context(), ProductDetailActivity.class).putExtra("productid", id).putExtra("index", 1);
		ProductDetailActivity p = launch(ProductDetailActivity.class, it);
		waitFor(() -> text(p, R.id.shopName).length() > 0);
		return p;
	}

	/** Logs the seed user in on the login screen that {@code from} opened; returns what the login then starts. */
	private static Intent logIn(Activity from) {
		// follow fails the test unless the last screen that from started is LoginActivity, so
		// callers must first tap a control that needs a login.
		LoginActivity login = follow(from, LoginActivity.class);
		((EditText) login.findViewById(R.id.et_tel)).setText(SEED_PHONE);
		((EditText) login.findViewById(R.id.et_pass)).setText("123456");
		// getNextStartedActivity removes each intent it returns, so the loop stops once the login
		// screen's queue is empty.
		while (shadowOf(login).getNextStartedActivity() != null) {
			// earlier starts, so that the wait below sees the login's own
		}
		click(login, R.id.btn_login);
		// The login reply arrives from a background call, so the wait uses peek, which leaves the
		// intent queued, and the next line then takes it; callers get the screen the login
		// resumes, such as the order page or the screen that sent them.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	/** Taps row {@code pos} of a laid-out list. */
	private static void tapRow(ListView list, int pos) {
		// getChildAt counts from the first visible row, so the adapter position is shifted by
		// getFirstVisiblePosition; a row that is not on screen gives null.
		View row = list.getChildAt(pos - list.getFirstVisiblePosition());
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
	}

	/** A field of the stand-in server (package-private there), to hold back or watch its replies. */
	private static Field server(String name) throws Exception {
		// getDeclaredField sees only fields declared on ShopServer itself and throws
		// NoSuchFieldException for an unknown name; setAccessible lets the test read fields that
		// are not public.
		Field f = ShopServer.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	@Test
	public void homeShowsCarouselSaleTextAndImageTextDetail() {
		MainActivity main = home();
		// The same two image URLs must appear, in the same order, both in the image-text part and
		// in the carousel. The activity text goes to the WebView as HTML and must carry no
		// list-item markup.
		waitFor(() -> imageUrls(main.findViewById(R.id.line_shopimg)).size() == 2);
		List<String> expected = List.of("http://images.shop.example/p01.png", "http://images.shop.example/p01b.png");
		assertEquals(expected, imageUrls(main.findViewById(R.id.line_shopimg)));
		assertEquals(expected, imageUrls(main.findViewById(R.id.mAbSlidingPlayView)));
		String html = shadowOf((WebView) main.findViewById(R.id.tv_huodong)).getLastLoadData().data;
		assertTrue(html, html.contains("本周特价，售完即止产地直发，坏果包赔") && !html.contains("<li>"));
	}

	@Test
	public void relatedTilesOpenTheirProducts() {
		MainActivity main = home();
		List<TextView> tiles = tiles(main);
		// Tile 1 is the second related product; its tap must start ProductDetailActivity with
		// productid 2. On the product screen a related tile loads its product into the same
		// activity instead of starting a new one, so the name, price and images of p change in
		// place.
		assertEquals(4, tiles.size());
		assertEquals("黄金帅苹果", tiles.get(1).getText().toString());
		tiles.get(1).performClick();
		Intent it = shadowOf(main).peekNextStartedActivity();
		assertEquals("2", it.getStringExtra("productid"));
		ProductDetailActivity p = follow(main, ProductDetailActivity.class);
		waitFor(() -> "黄金帅苹果".equals(text(p, R.id.shopName)) && tiles(p).size() == 3);
		tiles(p).get(2).performClick(); // 青苹果 reloads the page in place
		waitFor(() -> "青苹果".equals(text(p, R.id.shopName)));
		assertEquals("￥10.5", text(p, R.id.shoprice));
		waitFor(() -> List.of("http://images.shop.example/p03.png").equals(imageUrls(p.findViewById(R.id.line_shopimg))));
	}

	@Test
	public void deliveryAreaPickedLevelByLevel() {
		ProductDetailActivity p = product("2");
		click(p, R.id.reciAddress);
		// The area picker is started for a result, so its intent comes from the for-result queue
		// and runs as its own activity; the test hands the picker's result back itself with
		// receiveResult.
		Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
		AddressWedgitActicity w = launch(AddressWedgitActicity.class, pick);
		ListView list = w.findViewById(R.id.address_listview);
		View up = w.findViewById(R.id.up_textview);
		waitFor(() -> list.getChildCount() == 4);
		// At the top level the list shows four provinces and the up control is hidden; after
		// stepping down, up returns to the province list.
		assertEquals(View.GONE, up.getVisibility());
		tapRow(list, 2); // 广东省
		waitFor(() -> "广州市".equals(text(list.getChildAt(0), R.id.oneAddress)));
		up.performClick();
		waitFor(() -> "北京市".equals(text(list.getChildAt(0), R.id.oneAddress)) && list.getChildCount() == 4);
		tapRow(list, 2);
		// Province, then city, then district: the second tap shows the two cities, and the tap on
		// a district ends the pick.
		waitFor(() -> list.getChildCount() == 2 && "深圳市".equals(text(list.getChildAt(1), R.id.oneAddress)));
		tapRow(list, 1);
		waitFor(() -> "南山区".equals(text(list.getChildAt(1), R.id.oneAddress)));
		tapRow(list, 1);
		assertTrue(w.isFinishing());
		shadowOf(p).receiveResult(pick, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
		// The product screen joins province, city and district names, and for a deliverable area
		// it hides the isable label.
		assertEquals("广东省深圳市南山区", text(p, R.id.reciAddress));
		assertEquals(View.GONE, p.findViewById(R.id.isable).getVisibility());
	}

	/** An area flagged not deliverable ends the pick with its own result, which no later branch overwrites. */
	@Test
	public void undeliverableCountyShowsCannotDeliver() {
		MainActivity main = home();
		click(main, R.id.reciAddress);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		AddressWedgitActicity w = launch(AddressWedgitActicity.class, pick);
		ListView list = w.findViewById(R.id.address_listview);
		waitFor(() -> list.getChildCount() == 4);
		tapRow(list, 0); // 北京市
		waitFor(() -> list.getChildCount() == 1);
		tapRow(list, 0); // 北京市
		waitFor(() -> list.getChildCount() == 4);
		tapRow(list, 3); // 延庆区, flag 0
		assertTrue(w.isFinishing());
		Intent result = shadowOf(w).getResultIntent();
		// The result carries the district id under cid; the home screen then shows only the
		// district name, not the joined path, and shows the not-deliverable label.
		assertEquals("110119", result.getStringExtra("cid"));
		shadowOf(main).receiveResult(pick, shadowOf(w).getResultCode(), result);
		assertEquals("延庆区", text(main, R.id.reciAddress));
		assertEquals("无法送达", text(main, R.id.isable));
		assertEquals(View.VISIBLE, main.findViewById(R.id.isable).getVisibility());
	}

	@Test
	public void buySpecialNowLogsInThenOpensOrderWithQuantity() {
		MainActivity main = home();
		// The mix of add and minus taps must net out at a buy quantity of 2, which then travels as
		// the buyNum extra.
		for (int id : new int[] {R.id.add_one, R.id.add_one, R.id.plus_one, R.id.plus_one, R.id.plus_one, R.id.add_one}) {
			click(main, id);
		}
		assertEquals("2", text(main, R.id.buy_num));
		click(main, R.id.gobuy_tv);
		// Buying needs a login: the first tap opens the login screen, and a successful login goes
		// straight on to the order page with the cids and buyNum extras.
		Intent order = logIn(main);
		assertEquals(CreatOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("4", order.getStringExtra("cids"));
		assertEquals("2", order.getStringExtra("buyNum"));
		CreatOrderActivity c = launch(CreatOrderActivity.class, order);
		waitFor(() -> c.findViewById(R.id.protitle) != null);
		assertEquals("红富士苹果", text(c, R.id.protitle));
		// 19.8 is the special's price of 9.9 times the quantity of 2.
		assertEquals("￥19.8", text(c, R.id.orderPrice));
		click(main, R.id.gobuy_tv); // now logged in: straight on
		Intent again = shadowOf(main).getNextStartedActivity();
		assertEquals(CreatOrderActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("2", again.getStringExtra("buyNum"));
	}

	@Test
	public void collectNeedsLoginAndShareOpensChooser() {
		MainActivity main = home();
		// The first collect tap needs a login, and the login returns to a new MainActivity, which
		// must be launched and filled before the second tap shows the success toast.
		click(main, R.id.line_sc);
		Intent back = logIn(main);
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		MainActivity again = launch(MainActivity.class, back);
		waitFor(() -> text(again, R.id.shopName).length() > 0);
		click(again, R.id.line_sc);
		waitForToast("收藏成功");
		click(again, R.id.line_fx);
		// Sharing wraps a send intent in a chooser whose title is the product name and whose text
		// is the name followed by the shop link.
		Intent chooser = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("红富士苹果", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("红富士苹果 http://shop.example/to_toIndex.shtml", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void reviewsPageOnPullUpAndReloadOnPullDown() {
		MainActivity main = home();
		click(main, R.id.relative_usercomment);
		UserCommentActivcity u = follow(main, UserCommentActivcity.class);
		ListView list = u.findViewById(R.id.usercomment_listview);
		AbPullToRefreshView pullView = u.findViewById(R.id.mPullRefreshView);
		// The first page holds 15 reviews. Scrolling to row 14 and idling lays the list out at its
		// end before the upward drag, which must add the next 2 rows for 17.
		waitFor(() -> list.getCount() == 15);
		list.setSelection(14);
		shadowOf(Looper.getMainLooper()).idle();
		drag(pullView, -200);
		waitFor(() -> list.getCount() == 17);
		// Row 16 is built twice, once fresh and once from the view just returned, so images from a
		// reused row must be replaced, not added to.
		View last = list.getAdapter().getView(16, null, list);
		assertEquals("苹果脆甜，推荐", text(last, R.id.commentText));
		assertEquals(SEED_PHONE, text(last, R.id.userphone));
		assertEquals(List.of("http://images.shop.example/p01b.png"), imageUrls(last));
		assertEquals(List.of("http://images.shop.example/p01b.png"), imageUrls(list.getAdapter().getView(16, last, list))); // row reused
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// A downward drag from the top reloads only the first page, so the count falls back to 15.
		drag(pullView, 200);
		waitFor(() -> list.getCount() == 15);
	}

	@Test
	public void weekHistoryListsPastSpecialsAndAddsToCartAfterLogin() {
		MainActivity main = home();
		click(main, R.id.okBtn);
		WeekHistoryActivity h = follow(main, WeekHistoryActivity.class);
		ListView list = h.findViewById(R.id.history_listview);
		// Past specials arrive as three rows; the wait also needs at least two laid-out children,
		// because the second row is read below.
		waitFor(() -> list.getCount() == 3 && list.getChildCount() > 1);
		View row = list.getChildAt(0);
		assertEquals("赣南脐橙", text(row, R.id.title));
		assertEquals("特价：￥6.9/斤", text(row, R.id.specialPrice));
		assertEquals("￥9.9", text(row, R.id.orgPrice));
		// The date range is checked only by its shape, two year/month/day dates joined by a double
		// dash, so the test holds for whatever dates the back end seeds.
		assertTrue(text(row, R.id.from_to_date).matches("\\d{4}/\\d\\d/\\d\\d--\\d{4}/\\d\\d/\\d\\d"));
		assertEquals("泰国榴莲", text(list.getChildAt(1), R.id.title));
		row.findViewById(R.id.addCar).performClick();
		// Adding to the cart while logged out goes through the login, which returns to a new
		// WeekHistoryActivity, where the same tap then succeeds.
		Intent back = logIn(h);
		assertEquals(WeekHistoryActivity.class.getName(), back.getComponent().getClassName());
		WeekHistoryActivity h2 = launch(WeekHistoryActivity.class, back);
		ListView list2 = h2.findViewById(R.id.history_listview);
		waitFor(() -> list2.getChildCount() > 0);
		list2.getChildAt(0).findViewById(R.id.addCar).performClick();
		waitForToast("添加到购物车成功");
	}

	@Test
	public void productDetailAddsToCartAndCollectsAfterLoginDetours() {
		MainActivity main = home();
		tiles(main).get(1).performClick(); // 黄金帅苹果
		ProductDetailActivity p = follow(main, ProductDetailActivity.class);
		waitFor(() -> "￥12.8".equals(text(p, R.id.shoprice)));
		click(p, R.id.line_sc);
		// Collecting while logged out starts LoginActivity; loginSuccess on the application's
		// aLogin then gives the intent that resumes this product, checked without running the
		// login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		Intent afterLogin = (Intent) FennoZoApplication.getInstanceApplication().aLogin.loginSuccess();
		assertEquals(ProductDetailActivity.class.getName(), afterLogin.getComponent().getClassName());
		assertEquals("2", afterLogin.getStringExtra("productid"));
		click(p, R.id.gobuy_tv);
		ProductDetailActivity again = launch(ProductDetailActivity.class, logIn(p));
		waitFor(() -> "黄金帅苹果".equals(text(again, R.id.shopName)) && tiles(again).size() == 3);
		// Two add taps before buying leave the cart row at quantity 3, read back from a freshly
		// launched cart screen.
		click(again, R.id.add_one);
		click(again, R.id.add_one);
		click(again, R.id.gobuy_tv);
		waitForToast("添加到购物车成功");
		ListView cart = launch(ShopCarActivity.class).findViewById(R.id.bugcar_listview);
		waitFor(() -> cart.getChildCount() == 1);
		assertEquals("黄金帅苹果 3", text(cart.getChildAt(0), R.id.protitle) + " " + text(cart.getChildAt(0), R.id.buy_num));
		click(again, R.id.line_sc);
		waitForToast("收藏成功");
		tiles(again).get(0).performClick(); // 红富士苹果, this week's special
		Intent special = shadowOf(again).getNextStartedActivity();
		// The special's tile starts MainActivity with its pid, while the product screen also loads
		// that product, back to four tiles and two images.
		assertEquals(MainActivity.class.getName(), special.getComponent().getClassName());
		assertEquals("1", special.getStringExtra("pid"));
		waitFor(() -> tiles(again).size() == 4 && imageUrls(again.findViewById(R.id.line_shopimg)).size() == 2); // and reloads in place
	}

	@Test
	public void imageTextPartOpensImageDetailAndWebPage() throws Exception {
		ProductDetailActivity p = product("3");
		ViewGroup part = p.findViewById(R.id.line_shopimg);
		waitFor(() -> imageUrls(part).size() == 1);
		// Every view under the image-text part that has a click listener is tapped; the product
		// screen then starts with pid and pName extras.
		for (View v : all(part, View.class, new ArrayList<>())) {
			if (v.hasOnClickListeners()) v.performClick(); // the image-text part's tap target
		}
		Intent it = shadowOf(p).getNextStartedActivity();
		assertEquals("3", it.getStringExtra("pid"));
		assertEquals("青苹果", it.getStringExtra("pName"));
		// One intent opens both the image detail screen and the web page screen, and each must
		// show the product name as its title.
		ImageDetailActivity d = launch(ImageDetailActivity.class, it);
		assertEquals("青苹果", d.getTitleBar().getTitleTextButton().getText().toString());
		waitFor(() -> imageUrls(d.findViewById(R.id.linelayout_imgdetail)).size() == 1);
		assertEquals(List.of("http://images.shop.example/p03.png"), imageUrls(d.findViewById(R.id.linelayout_imgdetail)));

		ImagedetailTextViewActivity w = launch(ImagedetailTextViewActivity.class, it);
		assertEquals("青苹果", w.getTitleBar().getTitleTextButton().getText().toString());
		String url = shadowOf((WebView) w.findViewById(R.id.linelayout_imgdetail)).getLastLoadedUrl();
		// The web screen loads a page address ending in the product id; the test then fetches that
		// page over HTTP and checks it holds the description and the product image.
		assertTrue(url, url.startsWith("http://shengxian.example/to_imgTextHtml.shtml?") && url.endsWith("&id=3"));
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page, page.contains("酸爽开胃。") && page.contains("<img src=\"http://images.shop.example/p03.png\""));
		}
	}

	/** While the special's reply is held back, buying starts no order; the reply landing after the page stopped does no harm. */
	@Test
	public void homeBeforeItsReplyStartsNoOrderAndTakesTheLateReply() throws Exception {
		loggedInAs("2");
		ActivityController<MainActivity> c;
		// Holding ShopServer's LOCK monitor keeps the back end's reply back while this block runs,
		// so the home screen has no special loaded and the buy tap must start nothing.
		synchronized (server("LOCK").get(null)) {
			c = Robolectric.buildActivity(MainActivity.class).setup();
			click(c.get(), R.id.gobuy_tv);
			assertNull(shadowOf(c.get()).getNextStartedActivity());
			// The activity is paused, saved and stopped before the lock is released, so the reply
			// lands on a stopped page; the wait below shows it was still applied without a crash.
			c.pause().saveInstanceState(new Bundle()).stop();
		}
		waitFor(() -> c.get().findViewById(R.id.relative_usercomment).hasOnClickListeners());
	}

	@Test
	public void carouselIsTwoFifthsOfTheScreenWidthHigh() {
		// The height is 0.4 of the display width, rounded; a 320-pixel-wide screen, for example,
		// gives 128. Both screens must set that same height.
		int expected = (int) Math.round(context().getResources().getDisplayMetrics().widthPixels * 0.4);
		for (Activity a : new Activity[] {launch(MainActivity.class), product("2")}) {
			assertEquals(expected, a.findViewById(R.id.mAbSlidingPlayView).getLayoutParams().height);
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void weekHistorySendsAccountAndLoginStateEachUnderItsName() throws Exception {
		loggedInAs("2");
		Map<String, Function<Object, Object>> routes = (Map<String, Function<Object, Object>>) server("ROUTES").get(null);
		String path = "/app/index_toHistry.shtml";
		Function<Object, Object> history = routes.get(path);
		List<Object> seen = new CopyOnWriteArrayList<>();
		// CopyOnWriteArrayList.add always returns true, so the wrapper always records the request
		// and then forwards it to the original route.
		routes.put(path, r -> seen.add(r) ? history.apply(r) : null);
		try {
			launch(WeekHistoryActivity.class);
			waitFor(() -> !seen.isEmpty());
		} finally {
			// The original route is put back in finally, so later tests get it even if the wait
			// times out.
			routes.put(path, history);
		}
		// The recorded request's params field is read by reflection; the account id and the login
		// state that loggedInAs stored must each arrive under its own parameter name.
		Field params = seen.get(0).getClass().getDeclaredField("params");
		params.setAccessible(true);
		Map<String, List<String>> p = (Map<String, List<String>>) params.get(seen.get(0));
		assertEquals(List.of("2"), p.get("acount_key"));
		assertEquals(List.of("200"), p.get("state_Login"));
	}

	/** A pull without a product id does not crash, and a failed pull ends (its footer hides). */
	@Test
	public void reviewPullsWorkWithoutProductAndEndWhenTheyFail() throws Exception {
		// The first drag is a downward pull on a review screen opened without a pid, and it only
		// has to not throw.
		drag(launch(UserCommentActivcity.class).findViewById(R.id.mPullRefreshView), 200);
		UserCommentActivcity u = launch(UserCommentActivcity.class, new Intent(context(), UserCommentActivcity.class).putExtra("pid", "1"));
		ListView list = u.findViewById(R.id.usercomment_listview);
		AbPullToRefreshView pullView = u.findViewById(R.id.mPullRefreshView);
		waitFor(() -> list.getCount() == 15);
		list.setSelection(14);
		shadowOf(Looper.getMainLooper()).idle();
		// After a normal screen has paged to its end, down makes the back end fail, so the upward
		// pull must toast the failure and hide the footer.
		ShopServer.down = true;
		drag(pullView, -200);
		waitForToast("查询失败");
		assertEquals(View.GONE, pullView.getFooterView().getVisibility());
	}
}
