package com.ab.network.toolbox;

/**
 * Stand-in for the Volley copy inside AndBase (the AndBase library can't be had): the error that
 * Request.getParams may declare.
 */
public class AuthFailureError extends VolleyError {
	public AuthFailureError(String message) {
		super(message, null);
	}
}
