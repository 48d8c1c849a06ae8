package com.ab.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Stand-in for AndBase's AbViewUtil (the AndBase library can't be had). Views keep the sizes their
 * layouts give, so scaleView leaves them as they are.
 */
public class AbViewUtil {
	public static void scaleView(View view) {
	}

	public static float dip2px(Context context, float dipValue) {
		return dipValue * context.getResources().getDisplayMetrics().density;
	}

	public static float px2dip(Context context, float pxValue) {
		return pxValue / context.getResources().getDisplayMetrics().density;
	}

	/** {width, height} of the screen in pixels. */
	public static int[] screenWH(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
