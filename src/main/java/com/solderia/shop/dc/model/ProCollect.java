/*
 * Bean wrapping the favourited Product, with one getter and setter pair.
 */
package com.solderia.shop.dc.model;

/** 商品收藏类 */
public class ProCollect {
	private Product product;//收藏的商品
	public ProCollect() {
		super();
	}
	public Product getProduct() {
		return product;
	}
	public void setProduct(Product product) {
		this.product = product;
	}
}
