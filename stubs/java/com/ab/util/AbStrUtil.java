package com.ab.util;

/**
 * Stand-in for AndBase's AbStrUtil (the AndBase library can't be had).
 */
public class AbStrUtil {
	/** True for null, "" and text of white space only. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
