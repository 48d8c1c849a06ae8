package com.ab.network.toolbox;

import android.content.Context;

/**
 * Stand-in for the Volley copy inside AndBase (the AndBase library can't be had).
 */
public class Volley {
	/** A queue that is ready at once; its requests share one thread pool. */
	public static RequestQueue newRequestQueue(Context context) {
		return new RequestQueue();
	}
}
