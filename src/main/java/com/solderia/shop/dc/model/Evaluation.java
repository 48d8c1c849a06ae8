/*
 * Serializable evaluation record that ties a Users and an OrderDetail to comment text, an image
 * string, a rating string and a creation Date. Constructor parameters named product fill the
 * orderDetail field, and setOrderDetail does the same. No constructor sets rating; only setRating
 * fills it.
 */
package com.solderia.shop.dc.model;

import java.io.Serializable;
import java.util.Date;

public class Evaluation implements Serializable {

	private Integer EId;
	private Users users;
	private OrderDetail orderDetail;
	private String commentsText;
	private String imgProduct;
	private Date createTime;
	/**
	 * rating is held as a String, so any numeric score has to be parsed by whoever reads it.
	 */
	private String rating;

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public Evaluation() {
	}

	/**
	 * Leaves commentsText, imgProduct and rating null.
	 */
	public Evaluation(Integer EId, Users users, OrderDetail product, Date createTime) {
		super();
		this.EId = EId;
		this.users = users;
		this.orderDetail = product;
		this.createTime = createTime;
	}

	/**
	 * Sets every field except rating.
	 */
	public Evaluation(Integer EId, Users users, OrderDetail product, String commentsText, String imgProduct,
			Date createTime) {
		super();
		this.EId = EId;
		this.users = users;
		this.orderDetail = product;
		this.commentsText = commentsText;
		this.imgProduct = imgProduct;
		this.createTime = createTime;
	}

	public Integer getEId() {
		return EId;
	}

	public void setEId(Integer EId) {
		this.EId = EId;
	}

	public Users getUsers() {
		return this.users;
	}

	public void setUsers(Users users) {
		this.users = users;
	}

	public OrderDetail getOrderDetail() {
		return this.orderDetail;
	}

	public void setOrderDetail(OrderDetail product) {
		this.orderDetail = product;
	}

	public String getCommentsText() {
		return this.commentsText;
	}

	public void setCommentsText(String commentsText) {
		this.commentsText = commentsText;
	}

	public String getImgProduct() {
		return this.imgProduct;
	}

	public void setImgProduct(String imgProduct) {
		this.imgProduct = imgProduct;
	}

	public Date getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
