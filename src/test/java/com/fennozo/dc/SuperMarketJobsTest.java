/*
 * Drives the supermarket list screen under Robolectric against the seed data. Each test opens the
 * list, either from the home bar or with a category id extra, then acts on it by typing, tapping
 * sort tabs, dragging the pull view or running a picker. It then waits until the adapter's titles
 * equal an expected sequence. expect reads every loaded item through the adapter, while row and
 * shown see only the child views currently laid out. Pickers are driven by hand: pick takes the
 * intent the list started for result, launches it, lets a lambda tap, and hands the result back to
 * the list.
 */
package com.fennozo.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.fennozo.dc.activity.LoginActivity;
import com.fennozo.dc.activity.MainActivity;
import com.fennozo.dc.activity.ProductDetailActivity;
import com.fennozo.dc.activity.ShopCarActivity;
import com.fennozo.dc.activity.SuperMarkCatetoryActivity;
import com.fennozo.dc.activity.SuperMarkProductDetailActivity;
import com.fennozo.dc.activity.SupermarkProductActivity;
import com.fennozo.dc.application.FennoZoApplication;
import com.solderia.shop.dc.model.SeachProductModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Supermarket tab: list and paging, search, sort, categories, add to cart from a row. */
public class SuperMarketJobsTest extends ShopTestBase {
	/** The seed's 30 products by id, as the unsorted list shows them. */
	private static final List<String> ALL = Arrays.asList("红富士苹果", "黄金帅苹果", "青苹果", "库尔勒香梨", "冰糖心苹果",
			"赣南脐橙", "沙糖桔", "红心柚", "巨峰葡萄", "阳光玫瑰葡萄", "智利车厘子", "泰国榴莲", "海南芒果", "菲律宾香蕉", "苹果蕉", "上海青",
			"菠菜", "球生菜", "香菇", "金针菇", "黄心土豆", "白萝卜", "猪里脊", "牛腩", "三黄鸡", "土鸡蛋", "鲈鱼", "带鱼", "基围虾", "大闸蟹");

	/** Taps 超市 on the home screen's bottom bar and waits for the first page. */
	private static SuperMarkProductDetailActivity openTab() {
		// Launching the home screen first means the list is reached the way a user gets there,
		// through the bottom bar click and the started intent that follow picks up.
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.buttom_shuppermarket);
		SuperMarkProductDetailActivity market = follow(main, SuperMarkProductDetailActivity.class);
		// The first page loads asynchronously, so callers may rely on at least one row being
		// present once this returns.
		waitFor(() -> list(market).getCount() > 0);
		return market;
	}

	private static ListView list(SuperMarkProductDetailActivity a) {
		return a.findViewById(R.id.supermark4_listview);
	}

	private static List<String> titles(SuperMarkProductDetailActivity a) {
		List<String> out = new ArrayList<>();
		ListAdapter ad = list(a).getAdapter();
		// Counts adapter items, not laid-out rows, so rows scrolled off screen are included; every
		// item must be a SeachProductModel or the cast throws.
		for (int i = 0; i < ad.getCount(); i++) out.add(((SeachProductModel) ad.getItem(i)).getProduct().getTitle());
		return out;
	}

	/** Waits for the list to show exactly these products, in this order. */
	private static void expect(SuperMarkProductDetailActivity a, List<String> want) {
		try {
			waitFor(() -> titles(a).equals(want));
		} catch (AssertionError e) {
			// When waitFor ends in an AssertionError, this re-asserts so the failure shows the
			// expected and actual title lists rather than a bare timeout.
			assertEquals(want, titles(a));
		}
		System.out.println("List shows " + want.size() + ": " + want);
	}

	/**
	 * With no arguments this expects an empty list, which is how the no-match search case is
	 * checked.
	 */
	private static void expect(SuperMarkProductDetailActivity a, String... want) {
		expect(a, Arrays.asList(want));
	}

	/**
	 * Only fills the search field; the keyword takes effect when a search or sort tab is clicked
	 * afterwards.
	 */
	private static void type(Activity a, String text) {
		((EditText) a.findViewById(R.id.et_serchText)).setText(text);
	}

	/** Drags the list down at its top (refresh) or up at its end (next page). */
	private static void pull(SuperMarkProductDetailActivity a, boolean down) {
		ListView list = list(a);
		// Scrolling to the first or last row first puts the list at the edge where the drag is
		// meant to start a refresh or a next-page load.
		list.setSelection(down ? 0 : list.getCount() - 1);
		// Idling the main looper lets the selection be laid out before the drag begins.
		shadowOf(Looper.getMainLooper()).idle();
		AbPullToRefreshView v = a.findViewById(R.id.mPullRefreshView);
		drag(v, down ? 200 : -200);
		// Child 0 of the pull view is taken as the refresh header; the helper counts the load as
		// finished once header and footer are both GONE again.
		View header = v.getChildAt(0), footer = v.getFooterView();
		waitFor(() -> header.getVisibility() == View.GONE && footer.getVisibility() == View.GONE);
	}

	/** Waits for the row showing the text in the given view and returns it. */
	private static View row(Activity a, int listId, int textId, String text) {
		ListView lv = a.findViewById(listId);
		// A one-element array lets the lambda hand the matching row out, since it cannot assign a
		// local.
		View[] found = new View[1];
		try {
			// Only currently laid-out children are scanned, so the wanted row must be on screen.
			waitFor(() -> {
				for (int i = 0; i < lv.getChildCount(); i++) {
					if (text.equals(((TextView) lv.getChildAt(i).findViewById(textId)).getText().toString())) {
						found[0] = lv.getChildAt(i);
						return true;
					}
				}
				return false;
			});
		} catch (AssertionError e) {
			// Replaces waitFor's generic error with the missing text.
			fail("no row " + text);
		}
		return found[0];
	}

	private static void tapRow(Activity a, int listId, int textId, String text) {
		ListView lv = a.findViewById(listId);
		View v = row(a, listId, textId, text);
		// The position comes from the row's own view, so the click reaches the adapter item
		// actually shown, whatever the scroll offset.
		lv.performItemClick(v, lv.getPositionForView(v), 0);
		// Runs the click's posted work, such as a started activity or a list refill, before the
		// caller inspects the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> shown(Activity a, int listId, int textId) {
		ListView lv = a.findViewById(listId);
		// Waits for at least one child, so an empty list makes this time out; an empty pane must
		// be checked with getCount instead.
		waitFor(() -> lv.getChildCount() > 0);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < lv.getChildCount(); i++) out.add(((TextView) lv.getChildAt(i).findViewById(textId)).getText().toString());
		return out;
	}

	/** Runs a picker the list screen started for result, lets the user tap, and hands its result back. */
	private interface Pick {
		void on(Activity picker);
	}

	private static <T extends Activity> void pick(SuperMarkProductDetailActivity market, Class<T> cls, Pick tap) {
		// Taking the next started-for-result intent consumes it, so each pick call must match
		// exactly one startActivityForResult by the list.
		Intent request = shadowOf(market).getNextStartedActivityForResult().intent;
		assertEquals(cls.getName(), request.getComponent().getClassName());
		T picker = launch(cls, request);
		tap.on(picker);
		// The picker must finish itself after the tap, otherwise the result it set would never be
		// returned in the app.
		assertTrue(picker.isFinishing());
		// Feeds the picker's result code and intent to the list as its activity result.
		shadowOf(market).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void listShows20APagePullUpLoadsNextPullDownReloadsRowOpensDetail() {
		SuperMarkProductDetailActivity market = openTab();
		// The first page holds 20 of the 30 products.
		expect(market, ALL.subList(0, 20));
		assertEquals("￥12.8/斤", ((TextView) row(market, R.id.supermark4_listview, R.id.proNameTv, "黄金帅苹果")
				.findViewById(R.id.propriceTv)).getText().toString());
		pull(market, false);
		expect(market, ALL);
		// A second pull-up past the last product must leave all 30 unchanged, with no repeats.
		pull(market, false);
		expect(market, ALL);
		// Pull-down refresh goes back to a single page of 20.
		pull(market, true);
		expect(market, ALL.subList(0, 20));

		tapRow(market, R.id.supermark4_listview, R.id.proNameTv, "黄金帅苹果");
		ProductDetailActivity detail = follow(market, ProductDetailActivity.class);
		// The detail screen fills in its name asynchronously, so the test waits for text before
		// comparing.
		waitFor(() -> !text(detail, R.id.shopName).isEmpty());
		assertEquals("黄金帅苹果", text(detail, R.id.shopName));
	}

	@Test
	public void searchListsMatchesStaysInSearchAndNoMatchEmptiesList() {
		SuperMarkProductDetailActivity market = openTab();
		type(market, "苹果");
		click(market, R.id.tv_sercch);
		List<String> apples = Arrays.asList("红富士苹果", "黄金帅苹果", "青苹果", "库尔勒香梨", "冰糖心苹果", "苹果蕉");
		expect(market, apples);
		// Paging and refresh during a search keep the six search results instead of returning to
		// the full list.
		pull(market, false);
		expect(market, apples);
		pull(market, true);
		expect(market, apples);

		type(market, "榴莲蟹");
		click(market, R.id.tv_sercch);
		expect(market);

		// Clearing the field and refreshing leaves search mode and shows the first unfiltered page
		// again.
		type(market, "");
		pull(market, true);
		expect(market, ALL.subList(0, 20));
	}

	@Test
	public void sortTabsReorderKeepingKeywordAndCategory() {
		SuperMarkProductDetailActivity market = openTab();
		click(market, R.id.line_allcate);
		pick(market, SuperMarkCatetoryActivity.class, c -> tapRow(c, R.id.supermark_listview, R.id.typeName_textview, "水果"));
		// With the 水果 category chosen the list holds the first 15 products of ALL.
		expect(market, ALL.subList(0, 15));
		type(market, "苹果");
		// No search click here: the sort tab must pick up the typed keyword together with the
		// chosen category.
		click(market, R.id.rx_LinearLayout);
		expect(market, "红富士苹果", "黄金帅苹果", "青苹果", "苹果蕉", "库尔勒香梨", "冰糖心苹果");
		click(market, R.id.jg_LinearLayout);
		expect(market, "苹果蕉", "青苹果", "黄金帅苹果", "库尔勒香梨", "红富士苹果", "冰糖心苹果");
		click(market, R.id.hp_LinearLayout);
		expect(market, "红富士苹果", "黄金帅苹果", "库尔勒香梨", "青苹果", "冰糖心苹果", "苹果蕉");
		click(market, R.id.zx_LinearLayout);
		expect(market, "冰糖心苹果", "苹果蕉", "库尔勒香梨", "青苹果", "黄金帅苹果", "红富士苹果");
		// The 最新 tab keeps its label after being clicked.
		assertEquals("最新", text(market, R.id.zx_TextView));
	}

	/** A sort picked after a search pages on in the sorted order, repeating and skipping nothing. */
	@Test
	public void sortAfterSearchPagesInSortedOrder() {
		SuperMarkProductDetailActivity market = openTab();
		type(market, "苹果");
		click(market, R.id.tv_sercch);
		expect(market, "红富士苹果", "黄金帅苹果", "青苹果", "库尔勒香梨", "冰糖心苹果", "苹果蕉");
		// Clearing the field before the price tab means the sort must list all 30 products, not
		// the earlier search results.
		type(market, "");
		click(market, R.id.jg_LinearLayout);
		List<String> byPrice = Arrays.asList("白萝卜", "黄心土豆", "上海青", "金针菇", "菠菜", "球生菜", "菲律宾香蕉", "红心柚", "沙糖桔",
				"苹果蕉", "赣南脐橙", "青苹果", "海南芒果", "香菇", "黄金帅苹果", "库尔勒香梨", "红富士苹果", "巨峰葡萄", "土鸡蛋", "冰糖心苹果",
				"猪里脊", "鲈鱼", "泰国榴莲", "带鱼", "三黄鸡", "阳光玫瑰葡萄", "牛腩", "基围虾", "智利车厘子", "大闸蟹");
		expect(market, byPrice.subList(0, 20));
		// The next page continues in price order, giving all 30 with nothing repeated or skipped.
		pull(market, false);
		expect(market, byPrice);
	}

	@Test
	public void categoryThenSubtypeFilterTheListAndAllShowsEverything() {
		SuperMarkProductDetailActivity market = openTab();
		click(market, R.id.title_right);
		// The subtype button refuses to open a picker before a top category is chosen and shows
		// this toast.
		assertEquals("请选择顶级分类", ShadowToast.getTextOfLatestToast());
		click(market, R.id.line_allcate);
		pick(market, SuperMarkCatetoryActivity.class, c -> {
			// 全部 comes first in the category picker.
			assertEquals(Arrays.asList("全部", "水果", "蔬菜", "肉禽蛋", "海鲜水产"), shown(c, R.id.supermark_listview, R.id.typeName_textview));
			tapRow(c, R.id.supermark_listview, R.id.typeName_textview, "海鲜水产");
		});
		assertEquals("海鲜水产", text(market, R.id.tv_title));
		expect(market, "鲈鱼", "带鱼", "基围虾", "大闸蟹");

		click(market, R.id.title_right);
		pick(market, SupermarkProductActivity.class, s -> {
			// The subtype picker opens with the first type's subtypes already in the right pane.
			assertEquals(Arrays.asList("鱼类", "虾蟹"), shown(s, R.id.left_listview, R.id.text));
			assertEquals(Arrays.asList("淡水鱼", "海水鱼"), shown(s, R.id.right_listview, R.id.text));
			tapRow(s, R.id.left_listview, R.id.text, "虾蟹");
			assertEquals(Arrays.asList("虾", "蟹"), shown(s, R.id.right_listview, R.id.text));
			tapRow(s, R.id.right_listview, R.id.text, "蟹");
		});
		assertEquals("蟹", text(market, R.id.tv_title));
		expect(market, "大闸蟹");

		click(market, R.id.line_allcate);
		pick(market, SuperMarkCatetoryActivity.class, c -> tapRow(c, R.id.supermark_listview, R.id.typeName_textview, "全部"));
		assertEquals("全部", text(market, R.id.tv_title));
		// Choosing 全部 drops the category filter and shows the first unfiltered page of 20.
		expect(market, ALL.subList(0, 20));
	}

	/** In the subtype picker a type with no subtypes (熟食, first) empties the right pane; the others still fill it. */
	@Test
	public void subtypePickerShowsSubtypesAfterATypeWithoutAny() {
		SuperMarkProductDetailActivity market = openTab();
		click(market, R.id.line_allcate);
		pick(market, SuperMarkCatetoryActivity.class, c -> tapRow(c, R.id.supermark_listview, R.id.typeName_textview, "肉禽蛋"));
		click(market, R.id.title_right);
		pick(market, SupermarkProductActivity.class, s -> {
			assertEquals(Arrays.asList("熟食", "猪牛羊肉", "禽蛋"), shown(s, R.id.left_listview, R.id.text));
			tapRow(s, R.id.left_listview, R.id.text, "猪牛羊肉");
			assertEquals(Arrays.asList("猪肉", "牛肉"), shown(s, R.id.right_listview, R.id.text));
			tapRow(s, R.id.left_listview, R.id.text, "熟食");
			// getCount is used because shown would time out waiting for children of an empty pane.
			assertEquals(0, ((ListView) s.findViewById(R.id.right_listview)).getCount());
			tapRow(s, R.id.left_listview, R.id.text, "禽蛋");
			tapRow(s, R.id.right_listview, R.id.text, "蛋类");
		});
		expect(market, "土鸡蛋");
	}

	/** Opened with a category id (as the login detour reopens it), the list and its sort tabs keep to that category. */
	@Test
	public void openedWithCategoryIdListsAndSortsThatCategory() {
		SuperMarkProductDetailActivity market = launch(SuperMarkProductDetailActivity.class,
				new Intent(context(), SuperMarkProductDetailActivity.class).putExtra(SuperMarkProductDetailActivity.INTENT_SMPD_PID_STR, "111"));
		// The category id extra alone limits the first load to the first five products of ALL.
		expect(market, ALL.subList(0, 5));
		click(market, R.id.jg_LinearLayout);
		expect(market, "青苹果", "黄金帅苹果", "库尔勒香梨", "红富士苹果", "冰糖心苹果");
	}

	@Test
	public void rowBuyButtonLogsInFirstThenAddsOneToCart() {
		SuperMarkProductDetailActivity market = openTab();
		// The buy button is clicked while nobody is logged in, so it must start LoginActivity
		// instead of adding to the cart.
		row(market, R.id.supermark4_listview, R.id.proNameTv, "黄金帅苹果").findViewById(R.id.buyaddcarTv).performClick();
		Intent toLogin = shadowOf(market).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// The application's aLogin gives the intent to open after a successful login; it must lead
		// back to the list screen.
		Intent after = (Intent) FennoZoApplication.getInstanceApplication().aLogin.loginSuccess();
		assertEquals(SuperMarkProductDetailActivity.class.getName(), after.getComponent().getClassName());

		// Launching login with the intent the list started keeps the login detour as the app runs
		// it.
		LoginActivity login = launch(LoginActivity.class, toLogin);
		((EditText) login.findViewById(R.id.et_tel)).setText(SEED_PHONE);
		((EditText) login.findViewById(R.id.et_pass)).setText("123456");
		click(login, R.id.btn_login);
		// the login screen's own startActivityForResult (code 0), not the plain start (-1) that opened it
		waitFor(() -> shadowOf(login).peekNextStartedActivityForResult().requestCode == 0);
		// The intent login started is launched directly to stand for the reopened list.
		SuperMarkProductDetailActivity back = launch(SuperMarkProductDetailActivity.class,
				shadowOf(login).getNextStartedActivityForResult().intent);
		waitFor(() -> list(back).getCount() > 0);
		row(back, R.id.supermark4_listview, R.id.proNameTv, "黄金帅苹果").findViewById(R.id.buyaddcarTv).performClick();
		// The toast text is the only sign here that the add succeeded, so the test waits for it.
		waitFor(() -> "添加到购物车成功".equals(ShadowToast.getTextOfLatestToast()));

		click(back, R.id.buttom_shopcar);
		ShopCarActivity car = follow(back, ShopCarActivity.class);
		View line = row(car, R.id.bugcar_listview, R.id.protitle, "黄金帅苹果");
		// One click adds a quantity of 1 and a single cart line.
		assertEquals("1", ((TextView) line.findViewById(R.id.buy_num)).getText().toString());
		assertEquals(1, ((ListView) car.findViewById(R.id.bugcar_listview)).getCount());
		System.out.println("Cart after the row's buy button: 黄金帅苹果 x1");
	}
}
