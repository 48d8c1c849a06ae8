/*
 * Groups a Users with four int order counts, named by the field comments as pending payment,
 * pending receipt, pending review and return in progress. The empty constructor leaves user null
 * and every count at 0.
 */
package com.solderia.shop.dc.model;

public class Myinfo {
	private Users user;
	//待付款数量
	private int wfk;
	//待收货数量
	private int dsh;
	//待评价数量
	private int dpj;
	//退货中数量
	private int thz;
	public Myinfo(){
		
	}
	public Myinfo(Users user, int wfk, int dsh, int dpj, int thz) {
		super();
		this.user = user;
		this.wfk = wfk;
		this.dsh = dsh;
		this.dpj = dpj;
		this.thz = thz;
	}
	public Users getUser() {
		return user;
	}
	public void setUser(Users user) {
		this.user = user;
	}
	public int getWfk() {
		return wfk;
	}
	public void setWfk(int wfk) {
		this.wfk = wfk;
	}
	public int getDsh() {
		return dsh;
	}
	public void setDsh(int dsh) {
		this.dsh = dsh;
	}
	public int getDpj() {
		return dpj;
	}
	public void setDpj(int dpj) {
		this.dpj = dpj;
	}
	public int getThz() {
		return thz;
	}
	public void setThz(int thz) {
		this.thz = thz;
	}
	
}
