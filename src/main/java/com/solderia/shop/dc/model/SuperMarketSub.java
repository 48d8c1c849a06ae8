/*
 * Bundles a list of product types with a map from string keys to further lists of types. No check
 * ties the map keys to entries in types. The getters return the stored list and map themselves, so
 * changes made by a caller are seen by every holder of this instance.
 */
package com.solderia.shop.dc.model;

import java.util.List;
import java.util.Map;

/** 商品分类实体类 */

public class SuperMarketSub {
	/**
	 * Package-private, so classes in the same package can read or replace it without the setter.
	 */
	List<ProductType> types;
	Map<String, List<ProductType>> typemap_subs;

	public SuperMarketSub() {
		super();
	}

	public SuperMarketSub(List<ProductType> types,
			Map<String, List<ProductType>> typemap_subs) {
		super();
		this.types = types;
		this.typemap_subs = typemap_subs;
	}

	public List<ProductType> getTypes() {
		return types;
	}

	public void setTypes(List<ProductType> types) {
		this.types = types;
	}

	public Map<String, List<ProductType>> getTypemap_subs() {
		return typemap_subs;
	}

	public void setTypemap_subs(Map<String, List<ProductType>> typemap_subs) {
		this.typemap_subs = typemap_subs;
	}

}
