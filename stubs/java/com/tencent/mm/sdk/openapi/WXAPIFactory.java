package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory (the WeChat SDK and app can't be had). WeChat itself is
 * not rebuilt: the API keeps the registered app ids and hands answers carried by an intent on. A pay
 * request is answered "not paid" (errCode -1) unless a test sets {@link #paid}; a paid answer first
 * posts out_trade_no to the package's notify_url, as WeChat tells the merchant. The answer reaches
 * the app's .wxapi.WXPayEntryActivity, as WeChat delivers it.
 */
public class WXAPIFactory {
	static final Set<String> REGISTERED = new HashSet<String>();
	static final String COMMAND = "wx_standin_command";
	static final String ERR_CODE = "wx_standin_errcode";

	/** Set only by a test: WeChat then answers that the order is paid. */
	public static boolean paid;

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				if (id == null) {
					return false;
				}
				synchronized (REGISTERED) {
					REGISTERED.add(id);
				}
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || intent.getIntExtra(COMMAND, 0) != 5) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}

			// Unlike the real sendReq, which opens the WeChat app for the user to confirm the
			// payment, this stub opens no WeChat screen and answers by itself from a background
			// thread.
			@Override
			public boolean sendReq(BaseReq req) {
				synchronized (REGISTERED) {
					if (!(req instanceof PayReq) || !REGISTERED.contains(((PayReq) req).appId)) {
						return false;
					}
				}
				final Map<String, String> order = form(((PayReq) req).packageValue);
				final boolean answer = paid;
				final Handler main = new Handler(Looper.getMainLooper());
				new Thread() {
					@Override
					public void run() {
						if (answer) {
							notifyMerchant(order);
						}
						final Intent it = new Intent().setClassName(context, context.getPackageName()
								+ ".wxapi.WXPayEntryActivity");
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						// The stub answers only 0 or -1, never -2, the code the real WeChat gives
						// when the user cancels.
						it.putExtra(COMMAND, 5).putExtra(ERR_CODE, answer ? 0 : -1);
						main.post(new Runnable() {
							@Override
							public void run() {
								context.startActivity(it);
							}
						});
					}
				}.start();
				return true;
			}
		};
	}

	static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<String, String>();
		for (String pair : (s == null ? "" : s).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				try {
					m.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				} catch (Exception e) {
					throw new IllegalArgumentException(e);
				}
			}
		}
		return m;
	}

	static void notifyMerchant(Map<String, String> order) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(("out_trade_no=" + URLEncoder.encode(order.get("out_trade_no"), "UTF-8")
					+ "&transaction_id=wx" + System.currentTimeMillis() + "&result_code=SUCCESS").getBytes("UTF-8"));
			out.close();
			c.getInputStream().close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
