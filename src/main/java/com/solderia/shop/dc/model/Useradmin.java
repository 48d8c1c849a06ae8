/*
 * Serializable type with no fields and no behaviour beyond its no-argument constructor.
 */
package com.solderia.shop.dc.model;

import java.io.Serializable;

/** 管理员类 */
public class Useradmin implements Serializable {
	public Useradmin() {
		super();
	}
}
