/*
 * Money arithmetic on doubles that goes through BigDecimal built from Double.toString, so each
 * operand is taken as its shortest decimal form rather than its exact binary value. For example,
 * add(0.1, 0.2) returns 0.3, where plain double addition gives 0.30000000000000004. Every result
 * is converted back to double.
 */
package com.solderia.shop.dc.myutil;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的浮点数运算(金额计算)
 */
public class PreciseCompute {

	/**
	 * 精确的加法运算
	 */
	public static double add(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}

	/**
	 * 精确的乘法运算
	 */
	public static double mul(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * 精确的小数位四舍五入处理
	 * @param scale 小数点后保留几位
	 */
	public static double round(double v, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		BigDecimal b = new BigDecimal(Double.toString(v));
		// HALF_UP rounds halves away from zero: round(2.345, 2) gives 2.35 and round(-2.345, 2)
		// gives -2.35.
		return b.setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}
}
