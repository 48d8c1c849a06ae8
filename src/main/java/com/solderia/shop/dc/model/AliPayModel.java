/*
 * Mutable holder for three payment strings: key, user and signature. The only constructor sets all
 * three together, and the setters replace them one at a time. PayModel nests one of these next to
 * an order.
 */
package com.solderia.shop.dc.model;

public class AliPayModel {
	private String alipay_key;
	private String alipay_user;
	private String alipay_sig;
	public AliPayModel(String alipay_key, String alipay_user, String alipay_sig) {
		super();
		this.alipay_key = alipay_key;
		this.alipay_user = alipay_user;
		this.alipay_sig = alipay_sig;
	}
	public String getAlipay_key() {
		return alipay_key;
	}
	public void setAlipay_key(String alipay_key) {
		this.alipay_key = alipay_key;
	}
	public String getAlipay_user() {
		return alipay_user;
	}
	public void setAlipay_user(String alipay_user) {
		this.alipay_user = alipay_user;
	}
	public String getAlipay_sig() {
		return alipay_sig;
	}
	public void setAlipay_sig(String alipay_sig) {
		this.alipay_sig = alipay_sig;
	}
	
}
