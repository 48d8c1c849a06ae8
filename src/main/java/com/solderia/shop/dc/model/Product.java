/*
 * Holds one shop product's data and carries it between Android components as a Parcelable. The
 * parcel has no field names, so writeToParcel and CREATOR.createFromParcel must handle the same
 * sixteen fields in the same order. The nested ProductType is written with writeParcelable and
 * read back with ProductType's class loader. Text fields start as empty strings, while the boxed
 * numbers and dates start as null until a constructor or setter fills them.
 */
package com.solderia.shop.dc.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/** 商品类 */

@SuppressLint("ParcelCreator")
public class Product implements Parcelable {

	/**
	 * writeToParcel unboxes this with writeInt, so it must be set before parcelling or a
	 * NullPointerException is thrown. The same holds for price, inventory and isValid.
	 */
	private Integer PId;
	private ProductType productType;
	/**
	 * Starts as an empty string rather than null, but the full constructor and the setter can
	 * still store null; writeString and readString carry a null through unchanged.
	 */
	private String jianJie = "";
	private String title = "";
	/**
	 * Boxed, but writeDouble and readDouble work on primitives, so null cannot survive a parcel
	 * round trip.
	 */
	private Double price;
	private String danWei = "";
	private Integer inventory;
	private String brand = "";
	private String orgin = "";
	private String specifications = "";
	private String detail = "";
	private String titleImgUrl = "";
	/**
	 * writeToParcel replaces a null value here, and in addTime, with the current time before
	 * writing, so parcelling can change this object.
	 */
	private Date createrTime;
	private Date addTime;
	private Integer isValid;
	private String proIds = "";

	public Integer getIsValid() {
		return isValid;
	}

	public void setIsValid(Integer isValid) {
		this.isValid = isValid;
	}

	/**
	 * CREATOR.createFromParcel uses this constructor and then assigns every field directly.
	 */
	public Product() {
		super();
	}

	/**
	 * Leaves the other numbers and both dates null and the text fields empty, so the object cannot
	 * be parcelled until PId, price, inventory and isValid are set.
	 */
	public Product(Integer pId, ProductType productType) {
		PId = pId;
		this.productType = productType;
	}

	/**
	 * Each argument overwrites its field's default, so a null string passed here replaces the
	 * empty-string default.
	 */
	public Product(Integer pId, ProductType productType, String jianJie,
			String title, Double price, String danWei, Integer inventory,
			String brand, String orgin, String specifications, String detail,
			String titleImgUrl, Date createrTime, Date addTime, String proIds,Integer isValid) {
		PId = pId;
		this.productType = productType;
	    this.jianJie = jianJie;
		this.title = title;
		this.price = price;
		this.danWei = danWei;
		this.inventory = inventory;
		this.brand = brand;
		this.orgin = orgin;
		this.specifications = specifications;
		this.detail = detail;
		this.titleImgUrl = titleImgUrl;
		this.createrTime = createrTime;
		this.addTime = addTime;
		this.proIds = proIds;
		this.isValid = isValid;

	}

	public Integer getPId() {
		return PId;
	}

	public void setPId(Integer pId) {
		PId = pId;
	}

	public ProductType getProductType() {
		return productType;
	}

	public void setProductType(ProductType productType) {
		this.productType = productType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Integer getInventory() {
		return inventory;
	}

	public void setInventory(Integer inventory) {
		this.inventory = inventory;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getOrgin() {
		return orgin;
	}

	public void setOrgin(String orgin) {
		this.orgin = orgin;
	}

	public String getSpecifications() {
		return specifications;
	}

	public void setSpecifications(String specifications) {
		this.specifications = specifications;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getTitleImgUrl() {
		return titleImgUrl;
	}

	public void setTitleImgUrl(String titleImgUrl) {
		this.titleImgUrl = titleImgUrl;
	}

	public Date getCreaterTime() {
		return createrTime;
	}

	public void setCreaterTime(Date createrTime) {
		this.createrTime = createrTime;
	}

	public Date getAddTime() {
		return addTime;
	}

	public void setAddTime(Date addTime) {
		this.addTime = addTime;
	}

	public String getDanWei() {
		return danWei;
	}

	public void setDanWei(String danWei) {
		this.danWei = danWei;
	}

	public String getJianJie() {
		return jianJie;
	}

	public void setJianJie(String jianJie) {
		this.jianJie = jianJie;
	}

	public String getProIds() {
		return proIds;
	}

	public void setProIds(String proIds) {
		this.proIds = proIds;
	}

	// /////////////////--------------实现parcelable----------------------///////////////////

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is the wire format. Moving, adding or removing a line here needs the same
		// change in createFromParcel, or later fields are read from the wrong bytes.
		dest.writeInt(this.PId);
		// writeParcelable records the concrete class name and then calls
		// ProductType.writeToParcel, and it also accepts null.
		dest.writeParcelable(this.productType, flags);
		dest.writeString(this.jianJie);
		dest.writeString(this.title);
		dest.writeDouble(this.price);
		dest.writeString(this.danWei);
		dest.writeInt(this.inventory);
		dest.writeString(this.brand);
		dest.writeString(this.orgin);
		dest.writeString(this.specifications);
		dest.writeString(this.detail);
		dest.writeString(this.titleImgUrl);
		if (this.createrTime == null)
			this.createrTime = new Date();
		// Dates travel as epoch milliseconds from getTime() and are rebuilt with new Date(long) on
		// the reading side.
		dest.writeLong(this.createrTime.getTime());
		if (this.addTime == null)
			this.addTime = new Date();
		dest.writeLong(this.addTime.getTime());
		dest.writeString(this.proIds);
		dest.writeInt(this.isValid);
	}

	public static final int INT_FLAG_PRODUCT_PARCE = 10;

	/**
	 * Android looks up this public static field by name to rebuild Product instances from a
	 * parcel.
	 */
	public static final Parcelable.Creator<Product> CREATOR = new Creator<Product>() {

		@Override
		public Product[] newArray(int size) {
			return new Product[size];
		}

		@Override
		public Product createFromParcel(Parcel source) {
			Product _p = new Product();
			_p.PId = source.readInt();
			// The class loader lets the framework load the class whose name writeParcelable
			// recorded. The result is null if null was written.
			_p.productType = source.readParcelable(ProductType.class
					.getClassLoader());
			_p.jianJie = source.readString();
			_p.title = source.readString();
			_p.price = source.readDouble();
			_p.danWei = source.readString();
			_p.inventory = source.readInt();
			_p.brand = source.readString();
			_p.orgin = source.readString();
			_p.specifications = source.readString();
			_p.detail = source.readString();
			_p.titleImgUrl = source.readString();
			// Both dates come back non-null, because writeToParcel replaced any null with the
			// current time.
			_p.createrTime = new Date(source.readLong());
			_p.addTime = new Date(source.readLong());
			_p.proIds = source.readString();
			// After a read, PId, price, inventory and isValid are non-null, having passed through
			// primitive reads.
			_p.isValid = source.readInt();
			return _p;
		}
	};
}
