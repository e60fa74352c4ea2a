/*
 * Serializable holder for one stock quote's text fields. Each field starts as an empty string, so
 * a getter returns null only if its setter was given null.
 */
package com.landavan.android.simple.layout.teleconference;

import java.io.Serializable;

public class StockQuote implements Serializable{
	private  String name = "";
	private String code="";
	private  String market="";
	private String price="";
	private String change="";
	private String volume="";
	private String amount="";
	private  String remark = "";
	/**
	 * itemId is public with no accessors and is read and written directly.
	 */
	public String itemId = "";
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMarket() {
		return market;
	}
	public void setMarket(String market) {
		this.market = market;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setChange(String change) {
		this.change = change;
	}
	public String getVolume() {
		return volume;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	
}
