package com.solderia.shop.dc.myutil;

/**
 * @ClassName:JavaJsonUtil
 */
public class JavaJsonUtil {
}
