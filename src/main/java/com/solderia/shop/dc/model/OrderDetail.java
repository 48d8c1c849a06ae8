/*
 * Serializable single line of an order: one Product within a ProductOrder, with quantity, unit
 * price, courier number and code, an int state, thNote, thImg, two th dates and a carriage price.
 * It only stores values. No method derives a total or checks changes of state.
 */
package com.solderia.shop.dc.model;

import java.io.Serializable;
import java.util.Date;

public class OrderDetail implements Serializable {

	private Integer id;
	private ProductOrder productOrder;
	private Product product;
	/**
	 * buyNum, buyPrice and carriagePrice are boxed, so they stay null until set. Unboxing a null,
	 * as in buyNum * buyPrice, throws NullPointerException. state is a primitive int and defaults
	 * to 0.
	 */
	private Integer buyNum;
	private Double buyPrice;
	private String courierNum;
	private String courierCode;
	private int state;
	private String thNote;
	private String thImg;
	/**
	 * The Date objects are assigned and returned as they are, so a caller that mutates one changes
	 * this record too.
	 */
	private Date thTime;
	private Date thSuccessTime;
	private Double carriagePrice;

	public OrderDetail() {
	}

	/**
	 * Leaves every other field null and state at 0.
	 */
	public OrderDetail(Integer id) {
		super();
		this.id = id;
	}

	/**
	 * Arguments must follow this exact order. Several neighbours share a type, such as courierNum
	 * and courierCode, both String, and thTime and thSuccessTime, both Date, so a swapped pair
	 * still compiles.
	 */
	public OrderDetail(Integer id, ProductOrder order, Product product, Integer buyNum, Double buyPrice,
			String courierNum, String courierCode, int state, String thNote, String thImg, Date thTime,
			Date thSuccessTime, Double carriagePrice) {
		super();
		this.id = id;
		this.productOrder = order;
		this.product = product;
		this.buyNum = buyNum;
		this.buyPrice = buyPrice;
		this.courierNum = courierNum;
		this.courierCode = courierCode;
		this.state = state;
		this.thNote = thNote;
		this.thImg = thImg;
		this.thTime = thTime;
		this.thSuccessTime = thSuccessTime;
		this.carriagePrice = carriagePrice;
	}

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public ProductOrder getProductOrder() {
		return this.productOrder;
	}

	public void setProductOrder(ProductOrder order) {
		this.productOrder = order;
	}

	public Product getProduct() {
		return this.product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public Integer getBuyNum() {
		return this.buyNum;
	}

	public void setBuyNum(Integer buyNum) {
		this.buyNum = buyNum;
	}

	public Double getBuyPrice() {
		return this.buyPrice;
	}

	public void setBuyPrice(Double buyPrice) {
		this.buyPrice = buyPrice;
	}

	public String getCourierNum() {
		return courierNum;
	}

	public void setCourierNum(String courierNum) {
		this.courierNum = courierNum;
	}

	public String getCourierCode() {
		return courierCode;
	}

	public void setCourierCode(String courierCode) {
		this.courierCode = courierCode;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getThNote() {
		return this.thNote;
	}

	public void setThNote(String thNote) {
		this.thNote = thNote;
	}

	public String getThImg() {
		return this.thImg;
	}

	public void setThImg(String thImg) {
		this.thImg = thImg;
	}

	public Date getThTime() {
		return this.thTime;
	}

	public void setThTime(Date thTime) {
		this.thTime = thTime;
	}

	public Date getThSuccessTime() {
		return this.thSuccessTime;
	}

	public void setThSuccessTime(Date thSuccessTime) {
		this.thSuccessTime = thSuccessTime;
	}

	public Double getCarriagePrice() {
		return this.carriagePrice;
	}

	public void setCarriagePrice(Double carriagePrice) {
		this.carriagePrice = carriagePrice;
	}

}
