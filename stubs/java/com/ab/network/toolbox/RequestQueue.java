package com.ab.network.toolbox;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Volley copy inside AndBase (the AndBase library can't be had): sends each added
 * request on a shared background thread and delivers its answer on the main thread.
 */
public class RequestQueue {
	public interface RequestFilter {
		boolean apply(Request<?> request);
	}

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<Request<?>> pending = new ArrayList<Request<?>>();

	public <T> Request<T> add(final Request<T> request) {
		synchronized (pending) {
			pending.add(request);
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				T result = null;
				VolleyError error = null;
				try {
					result = perform(request);
				} catch (Exception e) {
					error = e instanceof VolleyError ? (VolleyError) e : new VolleyError(e.getMessage(), e);
				}
				final T response = result;
				final VolleyError failure = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (pending) {
							pending.remove(request);
						}
						if (request.canceled) {
							return;
						}
						if (failure == null) {
							request.deliverResponse(response);
						} else {
							request.deliverError(failure);
						}
					}
				});
			}
		});
		return request;
	}

	private static <T> T perform(Request<T> request) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		if (request.getMethod() == Request.Method.POST) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			StringBuilder body = new StringBuilder();
			Map<String, String> params = request.getParams();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
			}
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
		}
		int code = conn.getResponseCode();
		if (code < 200 || code > 299) {
			throw new VolleyError("HTTP " + code, null);
		}
		// A reply whose Content-Type names no charset is decoded as UTF-8 in this stub. Volley
		// instead falls back to ISO-8859-1. The stub also takes everything after "charset=" to the
		// end of the header as the charset name.
		String charset = "UTF-8";
		String type = conn.getContentType();
		if (type != null && type.contains("charset=")) {
			charset = type.substring(type.indexOf("charset=") + 8).trim();
		}
		InputStream in = conn.getInputStream();
		byte[] data = in.readAllBytes();
		in.close();
		return request.parseResponse(data, charset);
	}

	public void cancelAll(RequestFilter filter) {
		synchronized (pending) {
			for (Request<?> request : pending) {
				if (filter.apply(request)) {
					request.canceled = true;
				}
			}
		}
	}
}
