/*
 * Base class for the shop's Robolectric tests. It starts and resets the back end before each test,
 * lets pending replies run after it, and gives helpers that launch activities, follow started
 * intents, read texts and simulate taps and drags. The app's HTTP calls run off the main thread,
 * so each wait alternates idling the main looper with short sleeps until a condition holds or 15
 * seconds pass.
 */
package com.fennozo.dc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solderia.shop.action.LoginHelp;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** Starts the stand-in back end and drives screens the way the app starts them. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
	/** The seed user's phone (stubs/server/seed.json; uid 2, password 123456). */
	protected static final String SEED_PHONE = "13800000000";

	@Before
	public void startBackEnd() {
		// start runs first and then reset, so every test begins from the seed data, whatever an
		// earlier test wrote.
		ShopServer.start();
		ShopServer.reset();
	}

	/** Lets replies still on their way land in the test that asked for them, not in the next one. */
	@After
	public void letRepliesLand() throws InterruptedException {
		// Fifteen rounds of idling and 20 ms sleeps give late replies about 300 ms to be posted
		// and run.
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Logs in through the app's own login store, as LoginActivity does after a good answer. */
	protected static void loggedInAs(String uid) {
		LoginHelp.saveLoginState(LoginHelp.State.SUCCESS.toValue(), context());
		LoginHelp.saveAcountState(uid, context());
	}

	/** Runs the main looper until the condition holds, while the app's HTTP calls go on. */
	protected static void waitFor(BooleanSupplier condition) {
		// The looper is idled before every check so posted callbacks run first; on timeout the
		// message carries the latest toast to help show why.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting; latest toast: " + ShadowToast.getTextOfLatestToast());
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// setup takes the activity through create, start and resume and makes it visible, so the
		// returned screen is laid out.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent(context(), cls));
	}

	/** Launches the screen that the given one started last, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// getNextStartedActivity removes the intent, so follow uses it up; null or another class
		// fails with what did start.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			fail("expected " + expected.getSimpleName() + " to start, got " + next);
		}
		return launch(expected, next);
	}

	protected static String text(View root, int id) {
		// The id must name a TextView or subclass; an id that is not found gives a
		// NullPointerException.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Drags a finger dy pixels over the view (dy > 0 pulls down, dy < 0 pulls up). */
	protected static void drag(View v, float dy) {
		// DOWN at the centre, then MOVE and UP at the centre shifted by dy, all with the same time
		// stamp.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
			MotionEvent e = MotionEvent.obtain(t, t, step[0], x, y + step[1] * dy, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling after the click lets work that the click posted run before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
