/*
 * Plain holder that groups a Weekspecial, a Product and two int counts. It implements neither
 * Serializable nor Parcelable and has no logic beyond getters and setters.
 */
package com.solderia.shop.dc.model;

/*** JSON实体*/
public class WeekspecialJson {
		private Weekspecial week;
		private Product product ;
		/**
		 * Primitive, so it reads 0 when unset. The same holds for see.
		 */
		private int saeNum;
		private int see ;
		public WeekspecialJson() {
			super();
		}
		/**
		 * Stores the given references as they are: the Product passed in is shared with the
		 * caller, not copied.
		 */
		public WeekspecialJson(Weekspecial week, Product product,
				int saeNum, int see) {
			super();
			this.week = week;
			this.product = product;
			this.saeNum = saeNum;
			this.see = see;
		}
		public Weekspecial getWeek() {
			return week;
		}
		public void setWeek(Weekspecial week) {
			this.week = week;
		}
		public Product getProduct() {
			return product;
		}
		public void setProduct(Product product) {
			this.product = product;
		}
		public int getSaeNum() {
			return saeNum;
		}
		public void setSaeNum(int saeNum) {
			this.saeNum = saeNum;
		}
		public int getSee() {
			return see;
		}
		public void setSee(int see) {
			this.see = see;
		}
		
		

}
