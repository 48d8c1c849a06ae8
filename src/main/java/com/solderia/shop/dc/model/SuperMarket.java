/*
 * One category row of the supermarket list, holding only its ProductType.
 */
package com.solderia.shop.dc.model;

/** 超市分类列表项 */
public class SuperMarket {
	private ProductType type;//商品分类
	public SuperMarket() {
		super();
	}
	public ProductType getType() {
		return type;
	}
	public void setType(ProductType type) {
		this.type = type;
	}
}
