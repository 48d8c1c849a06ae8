package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's IWXAPI (the WeChat SDK and app can't be had).
 */
public interface IWXAPI {
	/**
	 * The real IWXAPI also offers calls such as isWXAppInstalled, openWXApp and unregisterApp,
	 * which this stub lacks.
	 */
	boolean registerApp(String appId);

	/** Hands a WeChat answer carried by the intent to the handler; false for any other intent. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	/** Hands a request to WeChat; false when WeChat takes none (an app id not registered). */
	boolean sendReq(BaseReq req);
}
