/*
 * Bean for one cart line: the product, how many are bought, and a line total that is set from
 * outside rather than computed from the other two.
 */
package com.solderia.shop.dc.model;

/** 购物车类 */
public class ShoppingCart {
	private Integer sId;//购物车id
	private Product product;//商品
	/**
	 * All fields are boxed and start null, so a caller unboxing buyNum or buyPice needs a value
	 * set first.
	 */
	private Integer buyNum;//购买数量
	private Double buyPice;//该行总价
	public ShoppingCart() {
		super();
	}
	public Integer getSId() {
		return sId;
	}
	public void setSId(Integer sId) {
		this.sId = sId;
	}
	public Product getProduct() {
		return product;
	}
	public void setProduct(Product product) {
		this.product = product;
	}
	public Integer getBuyNum() {
		return buyNum;
	}
	public void setBuyNum(Integer buyNum) {
		this.buyNum = buyNum;
	}
	public Double getBuyPice() {
		return buyPice;
	}
	public void setBuyPice(Double buyPice) {
		this.buyPice = buyPice;
	}
}
