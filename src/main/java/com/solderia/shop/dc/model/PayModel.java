/*
 * Bundles an AliPayModel, the ProductOrder being paid, and a title and note string. The single
 * constructor takes all four, so no empty instance can be created. The setters replace parts
 * afterwards.
 */
package com.solderia.shop.dc.model;

public class PayModel {
	private AliPayModel alipay;
	private ProductOrder order;
	private String pro_title;
	private String pro_note;
	public PayModel(AliPayModel alipay, ProductOrder order, String pro_title, String pro_note) {
		super();
		this.alipay = alipay;
		this.order = order;
		this.pro_title = pro_title;
		this.pro_note = pro_note;
	}
	public AliPayModel getAlipay() {
		return alipay;
	}
	public void setAlipay(AliPayModel alipay) {
		this.alipay = alipay;
	}
	public ProductOrder getOrder() {
		return order;
	}
	public void setOrder(ProductOrder order) {
		this.order = order;
	}
	public String getPro_title() {
		return pro_title;
	}
	public void setPro_title(String pro_title) {
		this.pro_title = pro_title;
	}
	public String getPro_note() {
		return pro_note;
	}
	public void setPro_note(String pro_note) {
		this.pro_note = pro_note;
	}
	
	
}
