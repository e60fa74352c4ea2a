package com.landavan.android.simple.app;

/**
 * The stock a landscape page last showed and the page it had selected. The landscape activity
 * leaves it in AppController.currentAccount so the portrait page can pick it up.
 */
public class StockSnapshot {
	public String code;
	public String name;
	public int type;
	public int pageType;

	public StockSnapshot(String code, String name, int type, int pageType) {
		this.code = code;
		this.name = name;
		this.type = type;
		this.pageType = pageType;
	}
}
