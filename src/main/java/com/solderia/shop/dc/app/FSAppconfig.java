/*
 * Fixed width and height constants of 800 by 1216.
 */
package com.solderia.shop.dc.app;

public class FSAppconfig {
	/**
	 * 宽高
	 */
	public static final int SCREEN_W=800;
	public static final int SCREEN_H=1216;
}
