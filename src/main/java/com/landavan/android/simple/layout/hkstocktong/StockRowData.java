/*
 * Holds one parsed index row: its code, name, price, key and market number, plus decoded name and
 * price colors.
 */
package com.landavan.android.simple.layout.hkstocktong;

class StockRowData
{
	public String code;
	public String name;
	public String price;
	public String key;
	public String marketNo;
	public int nameColor;
	public int priceColor;
}
