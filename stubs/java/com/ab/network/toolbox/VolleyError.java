package com.ab.network.toolbox;

/**
 * Stand-in for the Volley copy inside AndBase (the AndBase library can't be had): a failed request.
 */
public class VolleyError extends Exception {
	public VolleyError(String message, Throwable cause) {
		super(message, cause);
	}
}
