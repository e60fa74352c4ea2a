/*
 * Holds one index's display text and colors, which updateIndexViews copies into the widget's index
 * slots.
 */
package com.landavan.android.simple.widget;

class IndexQuote {
	public IndexQuote(UserStockAppWidgetProvider userStockAppWidgetProvider){
		provider = userStockAppWidgetProvider;
	}
	UserStockAppWidgetProvider provider;
	
	public String code;
	public String name;
	public String price;
	public int priceColor;
	public String change;
	public int changeColor;
	public String changePercent;
}
