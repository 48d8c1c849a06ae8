package com.ab.http;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * Stand-in for AndBase's AbRequestParams (the AndBase library can't be had): form fields, one value
 * per key (a later put replaces an earlier one, null keys and values are ignored). AbHttpUtil posts
 * what getParamsList returns, so subclasses can add repeated keys.
 */
public class AbRequestParams {
	protected final Map<String, String> urlParams = new LinkedHashMap<String, String>();

	public AbRequestParams() {
	}

	public AbRequestParams(Map<String, String> source) {
		for (Map.Entry<String, String> entry : source.entrySet()) {
			put(entry.getKey(), entry.getValue());
		}
	}

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public List<BasicNameValuePair> getParamsList() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return list;
	}
}
