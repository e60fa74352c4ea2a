/*
 * Holds system settings as ten section maps and looks values up by upper-cased key, trying the
 * requested section first and then every section in order.
 */
package com.landavan.android.simple.base;

import java.util.HashMap;

/**
 * 系统配置表（tzt_SystermSetting.ini 各节，由 AppController.loadSystemSettings 填入）。
 * 取值时用节号选节：
 * 0 [systemsetting]，1 [sys_hrefurl]，2 [sys_gridorlist]，3 [sys_toolbar_menu_other]，
 * 4 [sys_toolbar_menu_stocktrade]，5 [sys_toolbar_menu_rzrqtrade]，6 [sys_toolbar_menu_fundtrade]，
 * 7 [sys_toolbar_menu_more]，8 [sys_trendortech]，9 [sys_toolbar_menu_futures]。
 * 键不区分大小写（IniParser 按大写保存）；指定节中没有时依次在其它节中查找，都没有时为空串。
 */
public class StringTable {

	public HashMap systemSetting = new HashMap();
	public HashMap hrefUrl = new HashMap();
	public HashMap gridOrList = new HashMap();
	public HashMap toolbarMenuOther = new HashMap();
	public HashMap toolbarMenuStockTrade = new HashMap();
	public HashMap toolbarMenuRzrqTrade = new HashMap();
	public HashMap toolbarMenuFundTrade = new HashMap();
	public HashMap toolbarMenuMore = new HashMap();
	public HashMap trendOrTech = new HashMap();
	public HashMap toolbarMenuFutures = new HashMap();

	/**
	 * The array order fixes the section numbers getValue uses, 0 for systemSetting through 9 for
	 * toolbarMenuFutures; the array is rebuilt on each call, so replaced or nulled fields are
	 * seen.
	 */
	private HashMap[] sections() {
		return new HashMap[] { systemSetting, hrefUrl, gridOrList, toolbarMenuOther, toolbarMenuStockTrade,
				toolbarMenuRzrqTrade, toolbarMenuFundTrade, toolbarMenuMore, trendOrTech, toolbarMenuFutures };
	}

	/**
	 * 取配置值，没有时为空串
	 *
	 * @param key     键
	 * @param section 节号
	 */
	public String getValue(String key, int section) {
		return getValue(key, "", section);
	}

	/**
	 * 取配置值
	 *
	 * @param key      键
	 * @param defValue 没有时的返回值
	 * @param section  节号
	 */
	public String getValue(String key, String defValue, int section) {
		if (key == null) {
			return defValue;
		}
		// The key is upper-cased before lookup, so getValue("abc", 3) finds a value stored under
		// ABC; a null key returns defValue at once.
		String name = key.toUpperCase();
		HashMap[] all = sections();
		if (section >= 0 && section < all.length && all[section] != null && all[section].containsKey(name)) {
			return (String) all[section].get(name);
		}
		// The fallback scans from section 0 upward and skips null maps; the first section holding
		// the key wins, so a key present only in section 4 is still found when section 1 is asked
		// for.
		for (int i = 0; i < all.length; i++) {
			if (all[i] != null && all[i].containsKey(name)) {
				return (String) all[i].get(name);
			}
		}
		return defValue;
	}

	/**
	 * 取配置值，没有时为空串
	 */
	public String getString(String key, int section) {
		return getValue(key, "", section);
	}
}
