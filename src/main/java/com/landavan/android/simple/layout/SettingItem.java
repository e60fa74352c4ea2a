/*
 * Plain data holder for one setting's name, summary, value and integer minimum and maximum, tied
 * to a ViewBinder owner.
 */
package com.landavan.android.simple.layout;

public class SettingItem {
	public String name;
	public String summary;
	public String value;
	public int minValue;
	public int maxValue;

	final ViewBinder owner;
	
	public SettingItem(ViewBinder owner)
    {
		this.owner = owner;
    }

}
