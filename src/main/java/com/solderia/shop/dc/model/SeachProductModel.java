/*
 * Pairs a Product with two int counts for a search result and passes them between Android
 * components as a Parcelable. writeToParcel nests the product through writeParcelable, so
 * Product's own field order is reused, and CREATOR reads the three values back in the same order.
 */
package com.solderia.shop.dc.model;

import android.os.Parcel;
import android.os.Parcelable;

/** 商品搜索结果实体 */

public class SeachProductModel implements Parcelable {
		/**
		 * Starts as a new, unfilled Product so getProduct is non-null on a fresh instance. A read
		 * from a parcel replaces it, with null if null was written.
		 */
		private Product product = new Product();
		/**
		 * Primitive counts default to 0 and can always be written, unlike Product's boxed fields.
		 */
		private int sales;
		private int pinlun;
		public SeachProductModel() {
			super();
		}
		public SeachProductModel(Product product, int sales, int pinlun) {
			super();
			this.product = product;
			this.sales = sales;
			this.pinlun = pinlun;
		}
		public Product getProduct() {
			return product;
		}
		public void setProduct(Product product) {
			this.product = product;
		}
		public int getSales() {
			return sales;
		}
		public void setSales(int sales) {
			this.sales = sales;
		}
		public int getPinlun() {
			return pinlun;
		}
		public void setPinlun(int pinlun) {
			this.pinlun = pinlun;
		}
		//////////////////////implement parcelable//////////////////////
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Must stay first, matching the read order in createFromParcel.
			dest.writeParcelable(this.product, flags);
			dest.writeInt(this.sales);
			dest.writeInt(this.pinlun);
		}
		
		
		public static final int PARCINT_WRITE_RETURN_VALUE = 0x14;
		public static final Parcelable.Creator<SeachProductModel> CREATOR = new Creator<SeachProductModel>() {
			
			@Override
			public SeachProductModel[] newArray(int size) {
				return new SeachProductModel[size];
			}
			
			@Override
			public SeachProductModel createFromParcel(Parcel source) {
				SeachProductModel _s = new SeachProductModel();
				// Product's class loader lets the framework load the class name that
				// writeParcelable recorded.
				_s.product = source.readParcelable(Product.class.getClassLoader());
				_s.sales = source.readInt();
				_s.pinlun = source.readInt();
				return _s;
			}
		};
	    

	}
