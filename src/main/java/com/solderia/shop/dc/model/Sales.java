/*
 * Serializable record of one promotion. It ties an administrator (a Useradmin) to a single product
 * id, with a start and end time, the creator's IP and a creation time. It has no logic: the
 * constructors and setters only store values, and no check is made on the time window or the ids.
 */
package com.solderia.shop.dc.model;

import java.io.Serializable;
import java.util.Date;

/** 优惠促销类 */
public class Sales implements Serializable{
    private Integer saId ;//优惠促销id
    /**
     * Serialized along with the promotion, so a non-null Useradmin must itself be Serializable.
     */
    private Useradmin useradmin;//管理员
    private String salesName;//促销名称
    /**
     * Kept as a bare id rather than a Product. Product is Parcelable, not Serializable, so a
     * Product field would fail Java serialization.
     */
    private Integer productId ;//商品id
    private Date startTime;//活动开始时间
    /**
     * Nothing here checks that it falls after startTime.
     */
    private Date endTime ;//活动结束时间
    private String createIp ;//创建人ip
    private Date createTime;//创建时间
    private Integer  aftersend;
    /**
     * Neither constructor takes this value, so it stays null unless setSalesSlogan is called.
     */
    private String salesSlogan;
	public Sales() {
		super();
	}
	/**
	 * Leaves the name, product id, time window, aftersend and slogan null.
	 */
	public Sales(Integer saId, Useradmin useradmin, String createIp,
			Date createTime) {
		super();
		this.saId = saId;
		this.useradmin = useradmin;
		this.createIp = createIp;
		this.createTime = createTime;
	}
	/**
	 * Sets every field except salesSlogan.
	 */
	public Sales(Integer saId, Useradmin useradmin,
			String salesName, Integer productId, Date startTime,
			Date endTime, String createIp, Date createTime, Integer aftersend) {
		super();
		this.saId = saId;
		this.useradmin = useradmin;
		this.salesName = salesName;
		this.productId = productId;
		this.startTime = startTime;
		this.endTime = endTime;
		this.createIp = createIp;
		this.createTime = createTime;
		this.aftersend = aftersend;
	}
	public Integer getSaId() {
		return saId;
	}
	public void setSaId(Integer saId) {
		this.saId = saId;
	}
	public Useradmin getUseradmin() {
		return useradmin;
	}
	public void setUseradmin(Useradmin useradmin) {
		this.useradmin = useradmin;
	}
	public String getSalesName() {
		return salesName;
	}
	public void setSalesName(String salesName) {
		this.salesName = salesName;
	}
	public Integer getProductId() {
		return productId;
	}
	public void setProductId(Integer productId) {
		this.productId = productId;
	}
	public Date getStartTime() {
		return startTime;
	}
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	public String getCreateIp() {
		return createIp;
	}
	public void setCreateIp(String createIp) {
		this.createIp = createIp;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Integer getAftersend() {
		return aftersend;
	}
	public void setAftersend(Integer aftersend) {
		this.aftersend = aftersend;
	}
	public String getSalesSlogan() {
		return salesSlogan;
	}
	public void setSalesSlogan(String salesSlogan) {
		this.salesSlogan = salesSlogan;
	}


    
}
