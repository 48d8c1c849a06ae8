package com.ab.http;

/**
 * Stand-in for AndBase's AbStringHttpResponseListener (the AndBase library can't be had): AbHttpUtil
 * calls onStart, then onSuccess or onFailure, then onFinish, all on the main thread.
 */
public abstract class AbStringHttpResponseListener {
	public abstract void onStart();

	public abstract void onFinish();

	public abstract void onFailure(int statusCode, String content, Throwable error);

	public abstract void onSuccess(int statusCode, String content);
}
