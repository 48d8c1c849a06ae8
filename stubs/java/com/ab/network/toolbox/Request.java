package com.ab.network.toolbox;

import java.util.Map;

/**
 * Stand-in for the Volley copy inside AndBase (the AndBase library can't be had): one request whose
 * POST body is the form of getParams; subclasses turn the reply body into T.
 */
public abstract class Request<T> {
	public interface Method {
		int GET = 0;
		int POST = 1;
	}

	private final int method;
	private final String url;
	private final Response.ErrorListener errorListener;
	volatile boolean canceled;

	public Request(int method, String url, Response.ErrorListener errorListener) {
		this.method = method;
		this.url = url;
		this.errorListener = errorListener;
	}

	public int getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	protected Map<String, String> getParams() throws AuthFailureError {
		return null;
	}

	protected abstract T parseResponse(byte[] data, String charset);

	protected abstract void deliverResponse(T response);

	void deliverError(VolleyError error) {
		if (errorListener != null) {
			errorListener.onErrorResponse(error);
		}
	}
}
