package com.ab.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for AndBase's AbSharedUtil (the AndBase library can't be had): one private
 * SharedPreferences file; getString is null for a missing key, getInt 0.
 */
public class AbSharedUtil {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("ab_shared", Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static String getString(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}
}
