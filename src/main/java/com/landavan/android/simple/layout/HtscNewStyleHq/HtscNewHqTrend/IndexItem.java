package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

/**
 * One index of the index-header editor (request 20198): its code and name, the latest price,
 * change and change percent as text, and whether it is one of the three picked for the header.
 */
class IndexItem {
	private String code = "";
	private String name = "";
	private String newPrice = "";
	private String upDownPercent = "";
	private String upDown = "";
	private boolean selected = false;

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

	public String getPrice() {
		return newPrice;
	}

	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}

	public String getChangePercent() {
		return upDownPercent;
	}

	public void setUpDownPercent(String upDownPercent) {
		this.upDownPercent = upDownPercent;
	}

	public String getChange() {
		return upDown;
	}

	public void setUpDown(String upDown) {
		this.upDown = upDown;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
