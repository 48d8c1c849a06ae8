package com.solderia.shop.dc.model;

import java.io.Serializable;
import java.util.Date;

/** 本周特供类 */
public class Weekspecial implements Serializable {
	private Integer id;//特供id
	private String salesSlogan;//宣传语
	private Double price;//特价
	private String salesSum;//活动说明(HTML)
	private Date startTime;//开始时间
	private Date endTime;//结束时间
	public Weekspecial() {
		super();
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getSalesSlogan() {
		return salesSlogan;
	}
	public void setSalesSlogan(String salesSlogan) {
		this.salesSlogan = salesSlogan;
	}
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public String getSalesSum() {
		return salesSum;
	}
	public void setSalesSum(String salesSum) {
		this.salesSum = salesSum;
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
