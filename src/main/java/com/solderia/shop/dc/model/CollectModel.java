/*
 * Pairs a ProCollect with two int counters, sale and plsz. The empty constructor leaves collect
 * null and both counts at 0, so readers must handle a null collect.
 */
package com.solderia.shop.dc.model;

public class CollectModel {
	private ProCollect collect;
	private int sale;
	private int plsz;
	public CollectModel(){
		
	}
	public CollectModel(ProCollect collect, int sale, int plsz) {
		super();
		this.collect = collect;
		this.sale = sale;
		this.plsz = plsz;
	}
	public ProCollect getCollect() {
		return collect;
	}
	public void setCollect(ProCollect collect) {
		this.collect = collect;
	}
	public int getSale() {
		return sale;
	}
	public void setSale(int sale) {
		this.sale = sale;
	}
	public int getPlsz() {
		return plsz;
	}
	public void setPlsz(int plsz) {
		this.plsz = plsz;
	}
	
}
