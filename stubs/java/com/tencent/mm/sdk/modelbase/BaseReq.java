package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseReq (the WeChat SDK and app can't be had): a request to WeChat.
 */
public abstract class BaseReq {
	/**
	 * The real BaseReq also has transaction and openId fields and checks its arguments before
	 * sending; this stub has only getType.
	 */
	public abstract int getType();
}
