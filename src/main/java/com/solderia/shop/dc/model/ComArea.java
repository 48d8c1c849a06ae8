/*
 * Serializable area record that can point to another ComArea through its comArea field, so areas
 * can be chained and followed with getComArea until it returns null. level is a Short and IsAnable
 * an Integer. Both may be null, and unboxing a null to a primitive throws NullPointerException.
 */
package com.solderia.shop.dc.model;

import java.io.Serializable;

public class ComArea implements Serializable{
	private String id;
	private ComArea comArea;
	private String name;
	private Short level;
	private String bcode;
	/**
	 * The field starts with a capital letter, and its parameters are named isAnable. The
	 * constructor and setter therefore assign it without this., because the two names differ only
	 * in case.
	 */
	private Integer IsAnable;
	public ComArea() {
		super();
	}
	/**
	 * Leaves every field except id null.
	 */
	public ComArea(String id) {
		super();
		this.id = id;
	}
	public ComArea(String id, ComArea comArea, String name, Short level, String bcode, Integer isAnable) {
		super();
		this.id = id;
		this.comArea = comArea;
		this.name = name;
		this.level = level;
		this.bcode = bcode;
		IsAnable = isAnable;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public ComArea getComArea() {
		return comArea;
	}
	public void setComArea(ComArea comArea) {
		this.comArea = comArea;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Short getLevel() {
		return level;
	}
	public void setLevel(Short level) {
		this.level = level;
	}
	public String getBcode() {
		return bcode;
	}
	public void setBcode(String bcode) {
		this.bcode = bcode;
	}
	public Integer getIsAnable() {
		return IsAnable;
	}
	public void setIsAnable(Integer isAnable) {
		IsAnable = isAnable;
	}
	
}
