package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's PayReq (the WeChat SDK and app can't be had): the app's request to
 * pay. packageValue carries the merchant's order package (out_trade_no, total_fee, notify_url).
 */
public class PayReq extends BaseReq {
	/**
	 * The real PayReq also carries partnerId, prepayId, nonceStr, timeStamp and sign; this stub
	 * has only appId and packageValue.
	 */
	public String appId;
	public String packageValue;

	@Override
	public int getType() {
		return 5;
	}
}
