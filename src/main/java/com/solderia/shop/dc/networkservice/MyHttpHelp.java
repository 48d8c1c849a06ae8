package com.solderia.shop.dc.networkservice;

/**
 * Declares no fields or methods.
 */
public class MyHttpHelp {
}
