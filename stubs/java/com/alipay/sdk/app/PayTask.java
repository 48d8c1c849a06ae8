package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Alipay SDK's PayTask (the Alipay SDK and app can't be had); Alipay itself is not
 * rebuilt. pay(orderInfo) blocks, so it runs off the UI thread. It answers "not paid"
 * (resultStatus={4000}) unless a test sets {@link #paid}; a paid answer (resultStatus={9000}) first
 * posts out_trade_no to the order string's notify_url, as Alipay tells the merchant.
 */
public class PayTask {
	/** Set only by a test: Alipay then answers that the order is paid. */
	public static boolean paid;

	/**
	 * The activity is ignored here, unlike the real PayTask, which uses it to open Alipay's
	 * payment page for the user; this stub shows no page at all.
	 */
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		Map<String, String> order = new HashMap<String, String>();
		Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(orderInfo);
		while (m.find()) {
			order.put(m.group(1), m.group(2));
		}
		if (!paid) {
			return "resultStatus={4000};memo={订单支付失败};result={}";
		}
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(("out_trade_no=" + URLEncoder.encode(order.get("out_trade_no"), "UTF-8")
					+ "&trade_no=ali" + System.currentTimeMillis() + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
			out.close();
			c.getInputStream().close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
	}
}
