/*
 * Serializable record of one ordinary product order, with links to the buying Users and a
 * ShippingAdr object. It also stores the amounts, reference numbers, a note, a status code and
 * three timestamps. It has no logic: the constructors and setters only store values. Java
 * serialization of an order also writes the referenced Users and ShippingAdr, so any non-null
 * instances of those types must be Serializable for writeObject to succeed.
 */
package com.solderia.shop.dc.model;

import java.io.Serializable;
import java.util.Date;

/** 普通商品订单类 */
public class ProductOrder implements Serializable{
    private String orderNum;//订单号码
    /**
     * Held apart from the shippingAddress string below, and nothing here keeps the two in step.
     */
    private ShippingAdr shippingAdr;//收货地址
    private Users users;//个人用户
    private Double orderPrice;//订单价格
    private Double orderPostage;//订单运费
    private String tradingOrderNum;//交易订单号码
    private String shippingAddress;//订单收货地址
    private String noteText;//订单备注
    private String courierNum;//物流单号
    /**
     * Stored as given. No status values are defined or checked in this class.
     */
    private Integer state;//订单状态
    private Date createTime;//订单创建时间
    private Date successTime;//订单交易成功时间
    private Date playTime;//订单支付时间
	public ProductOrder() {
		super();
	}
	/**
	 * Short form for a newly placed order. It leaves the shipping address, trading and courier
	 * numbers, note, success time and payment time null.
	 */
	public ProductOrder(String orderNum, Users users,
			Double orderPrice, Double orderPostage, Integer state,
			Date createTime) {
		super();
		this.orderNum = orderNum;
		this.users = users;
		this.orderPrice = orderPrice;
		this.orderPostage = orderPostage;
		this.state = state;
		this.createTime = createTime;
	}
	/**
	 * Full form that sets every field. Argument order follows the field declarations, so callers
	 * must pass the two Double amounts and the three Dates in that order, since the compiler
	 * cannot tell swapped same-typed values apart.
	 */
	public ProductOrder(String orderNum,
			ShippingAdr shippingAdr, Users users,
			Double orderPrice, Double orderPostage, String tradingOrderNum,
			String shippingAddress, String noteText, String courierNum,
			Integer state, Date createTime, Date successTime, Date playTime) {
		super();
		this.orderNum = orderNum;
		this.shippingAdr = shippingAdr;
		this.users = users;
		this.orderPrice = orderPrice;
		this.orderPostage = orderPostage;
		this.tradingOrderNum = tradingOrderNum;
		this.shippingAddress = shippingAddress;
		this.noteText = noteText;
		this.courierNum = courierNum;
		this.state = state;
		this.createTime = createTime;
		this.successTime = successTime;
		this.playTime = playTime;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public ShippingAdr getShippingAdr() {
		return shippingAdr;
	}
	public void setShippingAdr(ShippingAdr shippingAdr) {
		this.shippingAdr = shippingAdr;
	}
	public Users getUsers() {
		return users;
	}
	public void setUsers(Users users) {
		this.users = users;
	}
	public Double getOrderPrice() {
		return orderPrice;
	}
	public void setOrderPrice(Double orderPrice) {
		this.orderPrice = orderPrice;
	}
	public Double getOrderPostage() {
		return orderPostage;
	}
	public void setOrderPostage(Double orderPostage) {
		this.orderPostage = orderPostage;
	}
	public String getTradingOrderNum() {
		return tradingOrderNum;
	}
	public void setTradingOrderNum(String tradingOrderNum) {
		this.tradingOrderNum = tradingOrderNum;
	}
	public String getShippingAddress() {
		return shippingAddress;
	}
	public void setShippingAddress(String shippingAddress) {
		this.shippingAddress = shippingAddress;
	}
	public String getNoteText() {
		return noteText;
	}
	public void setNoteText(String noteText) {
		this.noteText = noteText;
	}
	public String getCourierNum() {
		return courierNum;
	}
	public void setCourierNum(String courierNum) {
		this.courierNum = courierNum;
	}
	public Integer getState() {
		return state;
	}
	public void setState(Integer state) {
		this.state = state;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Date getSuccessTime() {
		return successTime;
	}
	public void setSuccessTime(Date successTime) {
		this.successTime = successTime;
	}
	public Date getPlayTime() {
		return playTime;
	}
	public void setPlayTime(Date playTime) {
		this.playTime = playTime;
	}
	

	
}
