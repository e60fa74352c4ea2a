package com.landavan.android.simple.config.htsccftui.menu;

// 菜单配置信息项
class MenuItem {
	public String id;
	public String title;
	public String action;
	public String info;
	/**
	 * Unlike MenuEntry, extra and parentId are held here as integers.
	 */
	public int extra;
	public int parentId;
}
