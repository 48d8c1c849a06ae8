package com.ab.network.toolbox;

/**
 * Stand-in for the Volley copy inside AndBase (the AndBase library can't be had): the callbacks of
 * a request.
 */
public class Response<T> {
	public interface Listener<T> {
		void onResponse(T response);
	}

	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}
}
