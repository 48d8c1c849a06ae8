/*
 * Bean for a weekly special price with its start and end times. Nothing here checks that start
 * comes before end or that a moment falls between them.
 */
package com.solderia.shop.dc.model;

import java.util.Date;

/** 本周特供类 */
public class Weekspecial {
	private Double price;//特价
	/**
	 * Date is mutable and is stored and returned as the same object, so a caller changing it
	 * changes this bean.
	 */
	private Date startTime;//开始时间
	private Date endTime;//结束时间
	public Weekspecial() {
		super();
	}
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public Date getStartTime() {
		return startTime;
	}
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}
