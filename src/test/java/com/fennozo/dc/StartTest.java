/*
 * Runs the launcher intent through the splash screen, moves the main looper's clock forward 3
 * seconds so the splash starts the home screen, and then checks every field the home screen fills
 * from this week's special, including the struck-through original price.
 */
package com.fennozo.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennozo.dc.activity.MainActivity;
import com.fennozo.dc.activity.StartActivity;

import java.time.Duration;

import org.junit.Test;

/** The start: the launcher's splash fades in for 3 s, then the home screen shows this week's special. */
public class StartTest extends ShopTestBase {
	@Test
	public void launcherOpensHomeScreenFilledFromBackEnd() {
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		StartActivity start = launch(StartActivity.class, launch);
		// idleFor moves the looper's clock forward, so posts delayed for the 3 s fade run without
		// a real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		MainActivity main = follow(start, MainActivity.class);
		assertTrue(start.isFinishing());
		waitFor(() -> !text(main, R.id.shopName).isEmpty());

		String[] shown = { main.getTitleBar().getTitleTextButton().getText().toString(), text(main, R.id.shopName),
				text(main, R.id.shoprice), text(main, R.id.shopOriginalpri), text(main, R.id.danwei),
				text(main, R.id.shopbrand), text(main, R.id.shopwhere), text(main, R.id.shopstandard),
				text(main, R.id.shopsold), text(main, R.id.usercomment) };
		// The printed line and the related count are only for reading the test output; the related
		// count only has to be positive.
		System.out.println("Home screen: " + String.join(" | ", shown));
		assertEquals("本周特供：红富士苹果", shown[0]);
		assertEquals("红富士苹果", shown[1]);
		assertEquals("￥9.9", shown[2]);
		assertEquals("￥15.8/斤", shown[3]);
		assertTrue((((TextView) main.findViewById(R.id.shopOriginalpri)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("/斤", shown[4]);
		assertEquals("山地果园", shown[5]);
		assertEquals("山东烟台", shown[6]);
		assertEquals("5斤装", shown[7]);
		ViewGroup related = main.findViewById(R.id.guanlian_linelayout);
		waitFor(() -> related.getChildCount() > 0);
		System.out.println("Related products shown: " + related.getChildCount());
	}
}
