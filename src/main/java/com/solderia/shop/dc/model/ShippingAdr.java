/*
 * Serializable bean for a delivery address, so it can travel as an Intent extra or Bundle value.
 * It only stores fields and checks none of them.
 */
package com.solderia.shop.dc.model;

import java.io.Serializable;

/** 收货地址类 */
public class ShippingAdr implements Serializable {
	/**
	 * The id is boxed, so an address built here and not yet given an id has a null id rather than
	 * 0.
	 */
	private Integer id;//地址id
	private Users users;//用户
	private ComArea comArea;//所在区域(区县,上级为市、省)
	private String shippingName;//收货人
	private String address;//街道地址
	private String phone;//电话
	private String postcode;//邮编
	/**
	 * A new instance starts at 0, which by the rule above marks it as the default address until
	 * set otherwise.
	 */
	private int defaultState;//默认地址 0是,1 非
	public ShippingAdr() {
		super();
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Users getUsers() {
		return users;
	}
	public void setUsers(Users users) {
		this.users = users;
	}
	public ComArea getComArea() {
		return comArea;
	}
	public void setComArea(ComArea comArea) {
		this.comArea = comArea;
	}
	public String getShippingName() {
		return shippingName;
	}
	public void setShippingName(String shippingName) {
		this.shippingName = shippingName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPostcode() {
		return postcode;
	}
	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}
	public int getDefaultState() {
		return defaultState;
	}
	public void setDefaultState(int defaultState) {
		this.defaultState = defaultState;
	}
}
