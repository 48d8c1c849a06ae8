/*
 * Robolectric tests that drive real screens against the ShopServer test back end and check what a
 * user would see: toasts, dialogs, list rows and the next activity started. Helpers such as
 * launch, click, follow, waitFor, waitForToast and loggedInAs come from ShopTestBase. Each test is
 * one journey from tap to server to screen, so the order of steps matters. For example, a test
 * waits for a reply or for a list to draw before reading the result.
 */
package com.fennozo.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.fennozo.dc.activity.AddressListActivity;
import com.fennozo.dc.activity.AddressManagerActivity;
import com.fennozo.dc.activity.LoginActivity;
import com.fennozo.dc.activity.MainActivity;
import com.fennozo.dc.activity.MyGloabActivity;
import com.fennozo.dc.activity.ProductDetailActivity;
import com.fennozo.dc.activity.RegersterActivity;
import com.fennozo.dc.activity.ShopCarActivity;
import com.fennozo.dc.activity.ShouCangActivity;
import com.fennozo.dc.activity.ShowAllOrderActivity;
import com.fennozo.dc.activity.SuperMarkProductDetailActivity;
import com.fennozo.dc.activity.WebLoadActivity;
import com.fennozo.dc.wedgitactivity.AddressWedgitActicity;
import com.solderia.shop.action.LoginHelp;
import com.solderia.shop.dc.model.ComArea;
import com.solderia.shop.dc.model.ShippingAdr;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Permission;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/**
 * The account jobs: log in, register with a phone code, reset a password, the user centre, log out, the hot line, web
 * pages, favourites, addresses, the bottom bar and leaving the app.
 */
public class AccountJobsTest extends ShopTestBase {

	/**
	 * Sets the text directly, so no key events or input filters run.
	 */
	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/**
	 * Fills phone and password and taps login. The reply arrives later, so callers wait for a
	 * toast or a started activity before asserting.
	 */
	private static void login(LoginActivity login, String phone, String pwd) {
		type(login, R.id.et_tel, phone);
		type(login, R.id.et_pass, pwd);
		click(login, R.id.btn_login);
	}

	/** Row pos of a list, once the list has drawn it. */
	private static View row(Activity a, int listId, int pos) {
		ListView list = a.findViewById(listId);
		// A ListView creates child views only when it lays out, and getChildAt counts drawn
		// children only. Without the wait, the index could point past what the adapter has drawn.
		waitFor(() -> list.getChildCount() > pos);
		return list.getChildAt(pos);
	}

	/** The title bar's right-hand text (注册, 添加, 清空收藏). */
	private static void clickTitleRight(Activity a) {
		((AbActivity) a).getTitleBar().findViewById(R.id.tv).performClick();
		// Idling the main looper runs the click's posted work, so the screen it starts can be
		// followed right after.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Entering through pay_line while logged out goes to login first. A wrong password shows the
	 * server's message and leaves the login state unchanged. The right one continues to the orders
	 * screen with state 0, the tab that was tapped.
	 */
	@Test
	public void loginFromGateGoesOnWithExtrasAndWrongPasswordGivesServerMessage() {
		MyGloabActivity my = launch(MyGloabActivity.class);
		click(my, R.id.pay_line);
		LoginActivity login = follow(my, LoginActivity.class);
		login(login, SEED_PHONE, "wrong");
		waitForToast("用户名或密码错误");
		assertNotEquals(LoginHelp.State.SUCCESS.toValue(), LoginHelp.getLoginState(context()));
		login(login, SEED_PHONE, "123456");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(ShowAllOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0", next.getStringExtra("state"));
		assertEquals(LoginHelp.State.SUCCESS.toValue(), LoginHelp.getLoginState(context()));
		// The seeded user's account value is 2; the registration test checks that a new user gets
		// a larger one.
		assertEquals(2, LoginHelp.getAcountState(context()));
		// Returning RESULT_OK from the next screen is what makes the login screen finish.
		shadowOf(login).receiveResult(next, Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());
	}

	/**
	 * Registration starts from the login title's right-hand button. The code countdown runs a full
	 * minute, a wrong code is refused with a toast, and the right code leads through a confirm
	 * dialog back to login. The new account then carries on to favourites, the screen first
	 * tapped.
	 */
	@Test
	public void newUserRegistersWithPhoneCodeThenLogsIn() {
		MyGloabActivity my = launch(MyGloabActivity.class);
		click(my, R.id.shoucangRelativel);
		LoginActivity login = follow(my, LoginActivity.class);
		clickTitleRight(login);
		RegersterActivity reg = follow(login, RegersterActivity.class);
		assertEquals("注册", reg.getTitleBar().getTitleTextButton().getText().toString());
		String phone = "13900000001";
		type(reg, R.id.et_tel, phone);
		type(reg, R.id.et_pass, "abc123");
		click(reg, R.id.tv_getverify);
		// ShopServer records the code it issued for the number, so waiting for it confirms the
		// request reached the back end.
		waitFor(() -> ShopServer.smsCode(phone) != null);
		// After one idle second the countdown reads 59. After 59 more seconds it has run out and
		// the button offers a new code.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59秒后重新获取", text(reg, R.id.tv_getverify));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals("重新获取", text(reg, R.id.tv_getverify));
		String code = ShopServer.smsCode(phone);
		// This picks a code that surely differs from the issued one, whatever the server chose.
		type(reg, R.id.et_verify, code.equals("000000") ? "111111" : "000000");
		click(reg, R.id.btn_regersiter);
		waitForToast("验证码错误");
		// A wrong code must not reach the success dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		type(reg, R.id.et_verify, code);
		click(reg, R.id.btn_regersiter);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("操作成功!是否马上去登录", shadowOf(done).getMessage().toString());
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		LoginActivity again = follow(reg, LoginActivity.class);
		login(again, phone, "abc123");
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(ShouCangActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertEquals(LoginHelp.State.SUCCESS.toValue(), LoginHelp.getLoginState(context()));
		assertTrue(LoginHelp.getAcountState(context()) > 2);
	}

	/**
	 * Password reset uses the same RegersterActivity under another title. After the dialog's
	 * positive button the new password logs in and the journey carries on to the cart, the screen
	 * first tapped.
	 */
	@Test
	public void forgottenPasswordIsResetWithPhoneCodeAndNewOneLogsIn() {
		MyGloabActivity my = launch(MyGloabActivity.class);
		click(my, R.id.buttom_shopcar);
		LoginActivity login = follow(my, LoginActivity.class);
		click(login, R.id.tv_forgetPass);
		RegersterActivity reg = follow(login, RegersterActivity.class);
		assertEquals("找回密码", reg.getTitleBar().getTitleTextButton().getText().toString());
		type(reg, R.id.et_tel, SEED_PHONE);
		type(reg, R.id.et_pass, "654321");
		click(reg, R.id.tv_getverify);
		waitFor(() -> ShopServer.smsCode(SEED_PHONE) != null);
		type(reg, R.id.et_verify, ShopServer.smsCode(SEED_PHONE));
		click(reg, R.id.btn_regersiter);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		LoginActivity again = follow(reg, LoginActivity.class);
		login(again, SEED_PHONE, "654321");
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(ShopCarActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * For user 2 the user centre shows the phone as the name and the order counts from the
	 * server's seed. The avatar loads asynchronously, so the test only waits for a drawable to be
	 * set.
	 */
	@Test
	public void userCentreTabShowsNameAvatarAndOrderCounts() {
		loggedInAs("2");
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.buttom_mygalob);
		MyGloabActivity my = follow(main, MyGloabActivity.class);
		waitFor(() -> text(my, R.id.username_tv).equals(SEED_PHONE));
		assertEquals("待支付(3)", text(my, R.id.buttom_pay_text));
		assertEquals("待收货(5)", text(my, R.id.buttom_recivegood_text));
		assertEquals("待评论(7)", text(my, R.id.buttom_comment_text));
		assertEquals("退货中(2)", text(my, R.id.buttom_backgood_text));
		ImageView avatar = my.findViewById(R.id.userImage_img);
		waitFor(() -> avatar.getDrawable() != null);
	}

	/**
	 * Confirming logout resets the stored login state and account value to 0. The counts then
	 * reload as zero and the name is hidden.
	 */
	@Test
	public void logoutAfterConfirmLeavesAGuest() {
		loggedInAs("2");
		MyGloabActivity my = launch(MyGloabActivity.class);
		waitFor(() -> text(my, R.id.username_tv).equals(SEED_PHONE));
		click(my, R.id.zhuxiaoRelativel);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("注销成功");
		assertEquals(LoginHelp.State.FURE.toValue(), LoginHelp.getLoginState(context()));
		assertEquals(0, LoginHelp.getAcountState(context()));
		waitFor(() -> text(my, R.id.buttom_pay_text).equals("待支付(0)"));
		assertEquals("待收货(0)", text(my, R.id.buttom_recivegood_text));
		assertEquals(View.GONE, my.findViewById(R.id.username_tv).getVisibility());
	}

	/**
	 * The hot-line number is shown from the back end's reply, and tapping the row dials exactly
	 * that number with ACTION_CALL.
	 */
	@Test
	public void hotLineFromBackEndIsDialled() {
		MyGloabActivity my = launch(MyGloabActivity.class);
		waitFor(() -> text(my, R.id.kefutel).equals("400-123-4567"));
		click(my, R.id.rexianRelativel);
		Intent call = shadowOf(my).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-123-4567", call.getDataString());
	}

	/**
	 * Each of the three rows opens WebLoadActivity under its own title. The URL it loaded is then
	 * fetched directly to prove the back end serves that page with 200.
	 */
	@Test
	public void webPagesOpenTheBackEndsPageUnderTheirTitle() throws Exception {
		MyGloabActivity my = launch(MyGloabActivity.class);
		int[] rows = { R.id.shengmingRelativel, R.id.fuwuRelativel, R.id.aboutRelativel };
		String[] titles = { "免责声明", "服务帮助", "关于我们" };
		for (int i = 0; i < rows.length; i++) {
			click(my, rows[i]);
			WebLoadActivity web = follow(my, WebLoadActivity.class);
			assertEquals(titles[i], web.getTitleBar().getTitleTextButton().getText().toString());
			String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
			HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
			assertEquals(200, page.getResponseCode());
			page.disconnect();
		}
	}

	/**
	 * Each bottom tab opens its screen with its own button selected. Both the icon ids and the
	 * text-label ids are tapped. The cart tab goes to login while logged out, so loggedInAs comes
	 * between the two cart taps.
	 */
	@Test
	public void bottomBarOpensEachTabHighlighted() {
		MyGloabActivity my = launch(MyGloabActivity.class);
		assertTrue(my.findViewById(R.id.buttom_mygalob).isSelected());
		click(my, R.id.buttom_tegong);
		assertTrue(follow(my, MainActivity.class).findViewById(R.id.buttom_tegong).isSelected());
		click(my, R.id.buttom_shuppermarket_text);
		assertTrue(follow(my, SuperMarkProductDetailActivity.class).findViewById(R.id.buttom_shuppermarket).isSelected());
		click(my, R.id.buttom_shopcar);
		follow(my, LoginActivity.class);
		loggedInAs("2");
		click(my, R.id.buttom_shopcar_text);
		assertTrue(follow(my, ShopCarActivity.class).findViewById(R.id.buttom_shopcar).isSelected());
		click(my, R.id.buttom_mygalob_text);
		assertTrue(follow(my, MyGloabActivity.class).findViewById(R.id.buttom_mygalob).isSelected());
	}

	/**
	 * The first back press shows the exit toast. After two idle seconds that window has passed, so
	 * the second press shows the toast again instead of leaving. The third press comes within the
	 * window and leaves the app.
	 */
	@Test
	public void backTwiceWithinTwoSecondsLeavesTheApp() {
		MyGloabActivity my = launch(MyGloabActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		my.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ShadowToast.reset();
		my.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(my).getNextStartedActivity());
		// The second press ends with System.exit(0): a security manager turns it into an exception here.
		SecurityManager before = System.getSecurityManager();
		// checkPermission allows everything, so only the exit is blocked while this manager is
		// installed.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			my.dispatchKeyEvent(back);
			// Reached only if the third press did not try to exit.
			fail("System.exit was not reached");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The previous manager is restored in finally, so later tests can exit normally.
			System.setSecurityManager(before);
		}
		// The home screen intent must have been started before the exit call.
		assertTrue(shadowOf(my).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	/**
	 * On a screen that is not the task root, back finishes that screen and shows no exit toast.
	 */
	@Test
	public void backOnAnOpenedScreenGoesBackWithoutTheExitToast() {
		loggedInAs("2");
		AddressListActivity list = launch(AddressListActivity.class);
		shadowOf(list).setIsTaskRoot(false); // opened from the user centre, not the first screen
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(list.isFinishing());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Favouriting product 5 adds exactly one row, 冰糖心苹果. The row's add-to-cart button reaches the
	 * server, and the title's right-hand button empties the list.
	 */
	@Test
	public void favouritesListAddsToCartAndClears() {
		loggedInAs("2");
		Intent product = new Intent(context(), ProductDetailActivity.class).putExtra("productid", "5");
		ProductDetailActivity detail = launch(ProductDetailActivity.class, product);
		click(detail, R.id.line_sc);
		waitForToast("收藏成功");
		MyGloabActivity my = launch(MyGloabActivity.class);
		click(my, R.id.shoucangRelativel);
		ShouCangActivity fav = follow(my, ShouCangActivity.class);
		View first = row(fav, R.id.bugcar_listview, 0);
		// The count is read only after the first row has drawn, so the list's data has arrived.
		assertEquals(1, ((ListView) fav.findViewById(R.id.bugcar_listview)).getCount());
		assertEquals("冰糖心苹果", text(first, R.id.proNameTv));
		first.findViewById(R.id.buyaddcarTv).performClick();
		waitForToast("添加到购物车成功");
		clickTitleRight(fav);
		ListView list = fav.findViewById(R.id.bugcar_listview);
		waitFor(() -> list.getCount() == 0);
	}

	/**
	 * Adding an address: an empty submit is stopped by the area check first. The area is then
	 * picked through three list levels, and the saved address marked as default comes back first
	 * in a freshly opened list.
	 */
	@Test
	public void addressIsAddedWithAreaPickerAfterAMissingFieldToast() {
		loggedInAs("2");
		MyGloabActivity my = launch(MyGloabActivity.class);
		waitFor(() -> text(my, R.id.address_tv).equals("管理收货地址"));
		click(my, R.id.address_tv);
		AddressListActivity list = follow(my, AddressListActivity.class);
		View seeded = row(list, R.id.listview, 0);
		// The seeded address is the default, so its marker is shown.
		assertEquals(View.VISIBLE, seeded.findViewById(R.id.userImage_img).getVisibility());
		assertEquals("北京市北京市东城区东长安街1号", text(seeded, R.id.address_tv));
		clickTitleRight(list);
		AddressManagerActivity form = follow(list, AddressManagerActivity.class);
		click(form, R.id.submit_btn);
		assertEquals("请选择收货区域", ShadowToast.getTextOfLatestToast());
		click(form, R.id.addRes_et);
		// The form asked for the picker with startActivityForResult. The test launches the picker
		// from that intent itself and later hands its result back.
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		AddressWedgitActicity picker = launch(AddressWedgitActicity.class, pick);
		ListView areas = picker.findViewById(R.id.address_listview);
		String[] path = { "上海市", "上海市", "徐汇区" };
		// The picker refills one list per level. The test waits until the first item belongs to
		// this level, finds the row with the wanted name, and clicks it.
		for (int level = 1; level <= 3; level++) {
			// Copied to an effectively final local, so the lambda can use it.
			int lv = level;
			waitFor(() -> areas.getChildCount() > 0 && ((ComArea) areas.getItemAtPosition(0)).getLevel().intValue() == lv);
			int i = 0;
			while (!text(areas.getChildAt(i), R.id.oneAddress).equals(path[level - 1])) {
				i++;
			}
			areas.performItemClick(areas.getChildAt(i), i, i);
		}
		// After the third level the picker finishes itself, and its result code and intent go back
		// to the form.
		assertTrue(picker.isFinishing());
		shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("上海市上海市徐汇区", text(form, R.id.addRes_et));
		type(form, R.id.addResDetail_et, "漕溪北路88号");
		type(form, R.id.name_et, "李四");
		type(form, R.id.tel_et, "13900000009");
		type(form, R.id.email_et, "200030");
		click(form, R.id.isMr_et);
		assertEquals("是", text(form, R.id.isMr_et));
		click(form, R.id.submit_btn);
		waitForToast("操作成功");
		// the list loads when it opens: the user opens it again
		AddressListActivity reopened = launch(AddressListActivity.class);
		// The new default comes first and shows the marker; the old address is second and loses
		// it.
		View added = row(reopened, R.id.listview, 0), old = row(reopened, R.id.listview, 1);
		assertEquals("上海市上海市徐汇区漕溪北路88号", text(added, R.id.address_tv));
		assertEquals(View.VISIBLE, added.findViewById(R.id.userImage_img).getVisibility());
		assertEquals(View.INVISIBLE, old.findViewById(R.id.userImage_img).getVisibility());
	}

	/**
	 * A ShippingAdr with every field null is bound into an already drawn row. Its address shows
	 * empty rather than the previous row's text, and its edit button starts nothing.
	 */
	@Test
	public void addressWithoutAUserKeepsNothingOfTheRecycledRow() {
		loggedInAs("2");
		AddressListActivity list = launch(AddressListActivity.class);
		ListView rows = list.findViewById(R.id.listview);
		row(list, R.id.listview, 0);
		// Replacing the adapter's data on the drawn list makes row 0 be bound again from an
		// existing view.
		AddressListActivity.AddressListAdapter adapter = (AddressListActivity.AddressListAdapter) rows.getAdapter();
		adapter.setDataSource(Collections.singletonList(new ShippingAdr()));
		adapter.notifyDataSetChanged();
		View redrawn = row(list, R.id.listview, 0);
		assertEquals("", text(redrawn, R.id.address_tv));
		redrawn.findViewById(R.id.edit_tv).performClick();
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	/**
	 * Editing opens the form filled from the seeded address under 编辑地址. Saving a new street shows
	 * in a reopened list, and deleting that row empties the list.
	 */
	@Test
	public void addressIsEditedThenDeleted() {
		loggedInAs("2");
		AddressListActivity list = launch(AddressListActivity.class);
		row(list, R.id.listview, 0).findViewById(R.id.edit_tv).performClick();
		AddressManagerActivity form = follow(list, AddressManagerActivity.class);
		assertEquals("编辑地址", form.getTitleBar().getTitleTextButton().getText().toString());
		assertEquals("北京市北京市东城区", text(form, R.id.addRes_et));
		assertEquals("张三", text(form, R.id.name_et));
		assertEquals("是", text(form, R.id.isMr_et));
		type(form, R.id.addResDetail_et, "东长安街2号");
		click(form, R.id.submit_btn);
		waitForToast("操作成功");
		AddressListActivity reopened = launch(AddressListActivity.class);
		View edited = row(reopened, R.id.listview, 0);
		assertEquals("北京市北京市东城区东长安街2号", text(edited, R.id.address_tv));
		edited.findViewById(R.id.del_tv).performClick();
		ListView rows = reopened.findViewById(R.id.listview);
		waitFor(() -> rows.getCount() == 0);
	}
}
