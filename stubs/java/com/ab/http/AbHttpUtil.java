package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;

/**
 * Stand-in for AndBase's AbHttpUtil (the AndBase library can't be had): posts form fields over http
 * or https on a background thread and calls the listener back on the main thread.
 */
public class AbHttpUtil {
	private static AbHttpUtil mAbHttpUtil;
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int timeout = 10000;

	private AbHttpUtil() {
	}

	public static synchronized AbHttpUtil getInstance(Context context) {
		if (mAbHttpUtil == null) {
			mAbHttpUtil = new AbHttpUtil();
		}
		return mAbHttpUtil;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void post(final String url, AbRequestParams params, final AbStringHttpResponseListener listener) {
		final String body = formBody(params);
		listener.onStart();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				int code = 0;
				String content = null;
				Throwable error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						content = new String(in.readAllBytes(), "UTF-8");
						in.close();
					}
					conn.disconnect();
				} catch (IOException e) {
					error = e;
				}
				final int statusCode = code;
				final String result = content;
				final Throwable failure = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							listener.onSuccess(statusCode, result);
						} else {
							listener.onFailure(statusCode, failure != null ? failure.getMessage() : "HTTP " + statusCode, failure);
						}
						listener.onFinish();
					}
				});
			}
		});
	}

	private static String formBody(AbRequestParams params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			try {
				for (BasicNameValuePair pair : params.getParamsList()) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}
}
