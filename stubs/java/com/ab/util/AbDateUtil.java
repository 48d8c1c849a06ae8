package com.ab.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for AndBase's AbDateUtil (the AndBase library can't be had): SimpleDateFormat with the
 * caller's pattern; a null date formats to null, text that does not parse gives null.
 */
public class AbDateUtil {
	public static String getStringByFormat(Date date, String format) {
		return date == null ? null : new SimpleDateFormat(format).format(date);
	}

	public static Date getDateByFormat(String text, String format) {
		try {
			return new SimpleDateFormat(format).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String getCurrentDate(String format) {
		return getStringByFormat(new Date(), format);
	}
}
