/*
 * Wraps fastjson parsing so that bad input yields null instead of an exception. A caller cannot
 * tell a parse failure from a null result and must check for null either way.
 */
package com.solderia.shop.dc.myutil;

import java.util.List;

import com.alibaba.fastjson.JSON;

/**
 * @ClassName:FastJsonTool
 * fastjson 解析工具: 解析失败返回 null, 不抛异常
 */
public class FastJsonTool {

	/**
	 * 把json字符串解析成对象
	 */
	public static <T> T getBean(String json, Class<T> cls) {
		T t = null;
		try {
			t = JSON.parseObject(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * 把json数组字符串解析成对象列表
	 */
	public static <T> List<T> getList(String json, Class<T> cls) {
		List<T> list = null;
		try {
			list = JSON.parseArray(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
