/*
 * Summary values from one depth reply, with a title naming the level count.
 */
package com.landavan.hqlevel2.widget;

public class LevelInfo {
	final BuySellLevelView owner;
	
	public String title;
	public float firstValue;
	public float secondValue;
	public int thirdValue;
	
	public LevelInfo(BuySellLevelView view) {
		this.owner = view;
	}
}
