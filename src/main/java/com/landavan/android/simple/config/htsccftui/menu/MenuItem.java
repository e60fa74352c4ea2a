package com.landavan.android.simple.config.htsccftui.menu;

// 菜单配置信息项
class MenuItem {
	public String id;
	public String title;
	public String action;
	/**
	 * Unlike MenuEntry, info and extra are held here as integers (the two text colours).
	 */
	public int info;
	public int extra;
	public String parentId;
}
