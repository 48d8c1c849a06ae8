/*
 * Plain holder for one logistics entry, a message and its time as text, with no parsing or checks.
 */
package com.solderia.shop.dc.model;

/** 物流信息 */
public class LogitsticsModel {
	private String msg;//物流信息
	private String dateStr;//时间
	public LogitsticsModel() {
		super();
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getDateStr() {
		return dateStr;
	}
	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}
}
