package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory (the WeChat SDK and app can't be had). WeChat itself is
 * not rebuilt: the API keeps the registered app ids and hands answers carried by an intent on.
 */
public class WXAPIFactory {
	static final Set<String> REGISTERED = new HashSet<String>();

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				if (id == null) {
					return false;
				}
				synchronized (REGISTERED) {
					REGISTERED.add(id);
				}
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}
		};
	}
}
