package com.ab.network;

import com.ab.network.toolbox.Request;
import com.ab.network.toolbox.Response;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the Volley copy inside AndBase (the AndBase library can't be had): a request whose
 * answer is the reply body as text.
 */
public class StringRequest extends Request<String> {
	private final Response.Listener<String> listener;

	public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
	}

	public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		this(Method.GET, url, listener, errorListener);
	}

	@Override
	protected String parseResponse(byte[] data, String charset) {
		try {
			return new String(data, charset);
		} catch (UnsupportedEncodingException e) {
			return new String(data);
		}
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
