/*
 * Serializable user account record with ids, login credentials, contact details, a wallet balance,
 * points, level, avatar URL, registration time and login state. It has no logic: the constructors
 * and setters store values as given, with no checks.
 */
package com.solderia.shop.dc.model;

import java.io.Serializable;
import java.util.Date;

	/** 用户类*/
	public class Users implements Serializable {
	    /**
	     * Serializable, as ProductOrder, Evaluation and ShippingAdr hold it; not Parcelable.
	     */
	    private Integer uid ;
	    /**
	     * A string account id kept separately from the numeric uid. Neither is derived from the
	     * other.
	     */
	    private String userId ;
	    private String userName;
	    /**
	     * Not marked transient, so the value is written whenever a Users is serialized, including
	     * as part of a ProductOrder.
	     */
	    private String userPwd;
	    private String phoneNumber ;
	    private String thridAccount ;
	    private String userEmail ;
	    /**
	     * The only primitive number here, so it reads 0.0 when unset, while intergral and level
	     * read null.
	     */
	    private double wallet ;
	    private Integer intergral ;
	    private Integer level ;
	    private String headImgUrl ;
	    private Date  registTime;
	    /**
	     * A free-form string. This class defines no allowed values.
	     */
	    private String loginState;
		public Users() {
			super();
		}
		/**
		 * Minimal form with id, account id, password and registration time. The other references
		 * stay null and wallet stays 0.0.
		 */
		public Users(Integer uid, String userId, String userPwd,
				Date registTime) {
			super();
			this.uid = uid;
			this.userId = userId;
			this.userPwd = userPwd;
			this.registTime = registTime;
		}
		/**
		 * Sets every field. The parameter order must be kept, because several adjacent parameters
		 * share the type String or Integer and a swap would still compile.
		 */
		public Users(Integer uid, String userId, String userName,
				String userPwd, String phoneNumber, String thridAccount,
				String userEmail, double wallet, Integer intergral,
				Integer level, String headImgUrl, Date registTime,
				String loginState) {
			super();
			this.uid = uid;
			this.userId = userId;
			this.userName = userName;
			this.userPwd = userPwd;
			this.phoneNumber = phoneNumber;
			this.thridAccount = thridAccount;
			this.userEmail = userEmail;
			this.wallet = wallet;
			this.intergral = intergral;
			this.level = level;
			this.headImgUrl = headImgUrl;
			this.registTime = registTime;
			this.loginState = loginState;
		}
		public Integer getUid() {
			return uid;
		}
		public void setUid(Integer uid) {
			this.uid = uid;
		}
		public String getUserId() {
			return userId;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public String getUserName() {
			return userName;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
		public String getUserPwd() {
			return userPwd;
		}
		public void setUserPwd(String userPwd) {
			this.userPwd = userPwd;
		}
		public String getPhoneNumber() {
			return phoneNumber;
		}
		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
		public String getThridAccount() {
			return thridAccount;
		}
		public void setThridAccount(String thridAccount) {
			this.thridAccount = thridAccount;
		}
		public String getUserEmail() {
			return userEmail;
		}
		public void setUserEmail(String userEmail) {
			this.userEmail = userEmail;
		}
		public double getWallet() {
			return wallet;
		}
		public void setWallet(double wallet) {
			this.wallet = wallet;
		}
		public Integer getIntergral() {
			return intergral;
		}
		public void setIntergral(Integer intergral) {
			this.intergral = intergral;
		}
		public Integer getLevel() {
			return level;
		}
		public void setLevel(Integer level) {
			this.level = level;
		}
		public String getHeadImgUrl() {
			return headImgUrl;
		}
		public void setHeadImgUrl(String headImgUrl) {
			this.headImgUrl = headImgUrl;
		}
		public Date getRegistTime() {
			return registTime;
		}
		public void setRegistTime(Date registTime) {
			this.registTime = registTime;
		}
		public String getLoginState() {
			return loginState;
		}
		public void setLoginState(String loginState) {
			this.loginState = loginState;
		}
	    
	    
}
