/*
 * Plain holder for one list entry's texts. Each private field has a getter and setter that store
 * and return the value unchanged, and all fields start null.
 */
package com.landavan.android.simple.layout.teleconference;

/**
 * 列表条目：按行情条目的字段位置存放节目/会议信息（code 为 id，name 为标题，
 * market、price、change、volume、remark、amount 为各列文字，itemId 为 infoType）。
 */
public class StockItem {
	private String code;
	private String name;
	private String market;
	private String price;
	private String change;
	private String volume;
	private String remark;
	private String amount;
	/**
	 * Read and written directly; no getter or setter covers it.
	 */
	public String itemId;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getChange() {
		return change;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
