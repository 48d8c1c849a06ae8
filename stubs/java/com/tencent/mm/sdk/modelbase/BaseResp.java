package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseResp (the WeChat SDK and app can't be had): WeChat's answer;
 * errCode 0 is success, -1 an error, -2 cancelled by the user.
 */
public abstract class BaseResp {
	/**
	 * The real BaseResp also carries errStr, transaction and openId; this stub keeps only errCode.
	 */
	public int errCode;

	public abstract int getType();
}
