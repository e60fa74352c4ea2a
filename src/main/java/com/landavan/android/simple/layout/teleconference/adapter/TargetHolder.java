/*
 * Holds a StockDetailView reference together with a text value taken from the constructor
 * argument.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

class TargetHolder {
	public TargetHolder(StockDetailView stockDetailView, String intext) {
		this.stockDetailView = stockDetailView;
		text = "";
		text = intext;
	}

	final StockDetailView stockDetailView;
	String text;
}
