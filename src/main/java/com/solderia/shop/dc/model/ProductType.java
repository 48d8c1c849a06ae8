/*
 * Describes a product category that can point to another ProductType through its productType
 * field, which forms a chain of types. It passes between Android components as a Parcelable:
 * writeToParcel writes the nested type through writeParcelable, which in turn calls that type's
 * writeToParcel. CREATOR reads the seven fields back in the order they were written.
 */
package com.solderia.shop.dc.model;

import android.os.Parcel;
import android.os.Parcelable;

/** 商品类型类 */
public class ProductType implements Parcelable {

    
    private Integer ptId ;
    /**
     * Self-typed link. Parcelling follows it recursively, so the chain must end in null for
     * writeToParcel to finish.
     */
    private ProductType productType;
    private String typeName = "";
    /**
     * Unboxed by writeInt together with ptId and sorting, so all three must be non-null before
     * parcelling.
     */
    private Integer level ;
    private String detail = "";
    private Integer sorting;
    private String pathLeve= "";
	public ProductType() {
		super();
	}
	
	
	/**
	 * Sets only the id. typeName, detail and pathLeve stay empty, and the other fields stay null.
	 */
	public ProductType(Integer ptId) {
		super();
		this.ptId = ptId;
	}


	public ProductType(Integer ptId, ProductType productType,
			String typeName, Integer level, String detail,
			Integer sorting, String pathLeve) {
		super();
		this.ptId = ptId;
		this.productType = productType;
		this.typeName = typeName;
		this.level = level;
		this.detail = detail;
		this.sorting = sorting;
		this.pathLeve = pathLeve;
	}
	public Integer getPtId() {
		return ptId;
	}
	public void setPtId(Integer ptId) {
		this.ptId = ptId;
	}
	public ProductType getProductType() {
		return productType;
	}
	public void setProductType(ProductType productType) {
		this.productType = productType;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public Integer getLevel() {
		return level;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public Integer getSorting() {
		return sorting;
	}
	public void setSorting(Integer sorting) {
		this.sorting = sorting;
	}
	public String getPathLeve() {
		return pathLeve;
	}
	public void setPathLeve(String pathLeve) {
		this.pathLeve = pathLeve;
	}
	
//////////////////////////实现parcelable/////////////////////////////
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here must match the reads in createFromParcel exactly.
		dest.writeInt(this.ptId);
		dest.writeParcelable(this.productType, flags);
		dest.writeString(this.typeName);
		dest.writeInt(this.level);
		dest.writeString(this.detail);
		dest.writeInt(this.sorting);
		dest.writeString(this.pathLeve);
	}
	
	public static final int INT_FLAG_PRODUCTTYPE_PARCE= 0x65;
	public static final Parcelable.Creator<ProductType> CREATOR = new Creator<ProductType>() {
		
		@Override
		public ProductType[] newArray(int size) {
			return new ProductType[size];
		}
		
		@Override
		public ProductType createFromParcel(Parcel source) {
			ProductType _p = new ProductType();
			 _p.ptId = source.readInt();
			 // Recursive read of the linked type. It returns null where null was written, which
			 // ends the chain.
			 _p.productType = source.readParcelable(ProductType.class.getClassLoader());
			 _p.typeName = source.readString();
			 // level, like ptId and sorting, comes back non-null even if it was null before
			 // writing, because the primitive read never yields null.
			 _p.level =source.readInt();
			 _p.detail = source.readString();
			 _p.sorting = source.readInt();
			 _p.pathLeve = source.readString();
			
			return _p;
		}
	};
    
}
