package com.ab.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for AndBase's AbToastUtil (the AndBase library can't be had): a short toast; blank text
 * shows nothing.
 */
public class AbToastUtil {
	public static void showToast(Context context, String text) {
		if (!AbStrUtil.isEmpty(text)) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}
}
