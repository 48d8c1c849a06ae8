package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's PayResp (the WeChat SDK and app can't be had): WeChat's answer to a
 * PayReq, of type 5 (pay).
 */
public class PayResp extends BaseResp {
	@Override
	public int getType() {
		return 5;
	}
}
