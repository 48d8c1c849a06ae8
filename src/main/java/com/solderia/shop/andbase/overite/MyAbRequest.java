/*
 * Request parameters that can carry several pairs with the same key: an extra list of pairs is
 * sent alongside the parent's single-valued map.
 */
package com.solderia.shop.andbase.overite;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.ab.http.AbRequestParams;

/**
 * AbRequestParams 的键不能重复, 这里另加一组参数, 同名的键(如多个 carid / cids)全部提交
 */
public class MyAbRequest extends AbRequestParams {
	private List<BasicNameValuePair> mListBasicNameValuePairs = new ArrayList<BasicNameValuePair>();

	public MyAbRequest() {
		super();
	}

	public void setmListBasicNameValuePairs(List<BasicNameValuePair> mListBasicNameValuePairs) {
		this.mListBasicNameValuePairs = mListBasicNameValuePairs;
	}

	@Override
	public List<BasicNameValuePair> getParamsList() {
		// The extra pairs are appended after the parent's entries, so repeated keys reach the
		// request in list order. A null list set through the setter adds nothing.
		List<BasicNameValuePair> list = super.getParamsList();
		if (mListBasicNameValuePairs != null) {
			list.addAll(mListBasicNameValuePairs);
		}
		return list;
	}
}
