/*
 * Handles taps on the page's coded menu buttons by matching the button tag against column 3 of the
 * six menu tables, searched in order. The first match either selects a submenu page or copies the
 * matching cached row into settings and selects a quote page. A tag that matches nothing writes
 * only the title.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.Button;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;

class MenuItemClickListener implements View.OnClickListener {
	final MenuStockLayout page;

	MenuItemClickListener(MenuStockLayout param1) {
		page = param1;
	}

	@Override
	public void onClick(View v) {
		try {
			// The button text is stored as the title first; the cached-row branch later overwrites
			// it with column 0 of the matched menu row.
			QuoteUtils.writeSetting("PARAM_TITLE",((Button) v).getText().toString());
			String str = v.getTag().toString();
			String[][][] array = new String[][][]{page.shSzMenu,page.hkMenu,page.globalMenu,page.fundTypeMenu,page.futuresMenu,page.goldSilverMenu};
			for (int j=0 ;j<array.length;j++) {
				for (int i=0 ;i<array[j].length;i++) {
					if (str.equals(array[j][i][3])) {
						// storedRows may still be null here, so the cache is loaded on demand
						// before the lookups below.
						if (page.storedRows == null) {
							page.loadCache();
						}
						// 有子菜单的行情
						if (page.hasDuplicateCode(array[j][i][3], 0)) {
							// 设置父菜单的代码
							QuoteUtils.writeSetting("PARAM_HQMENUParentID",array[j][i][3]);
							// 设置父菜单从第一个开始选中
							QuoteUtils.writeSetting("PARAM_INFO_SELEETED", "0");
							// 获取根菜单的代码
							int tag = 0;
							// The root code is the first digit of an odd-length code and the first
							// two digits of an even-length one: "302" gives 3, "1401" gives 14 and
							// "12" gives 12.
							if (array[j][i][3].length()%2 == 1){
								tag = QuoteUtils.parseIntOrDefault(array[j][i][3].substring(0,1));
							}else{
								tag = QuoteUtils.parseIntOrDefault(array[j][i][3].substring(0,2));
							}
							// 根据根菜单代码获取key并选中
							int key = page.mapPageId(tag, false);
							page.setItemChecked(key, true);
							return;
						}
						// 没有子菜单的菜单
						// 查找没有子菜单项
						int index = page.indexOfAuxRow("", "", array[j][i][3]);
						// A code with no cached row ends the click with only the title written.
						if (index < 0) {
							return;
						}
						
						QuoteUtils.writeSetting("PARAM_TITLE",array[j][i][0]);
						// 保存功能ID和行情参数
						QuoteUtils.writeSetting("PARAM_HQMENUACTION",""+page.storedRows[index][3]);
						if (index >= 0 && page.storedRows[index].length > 5) {
							if (QuoteUtils.isEmptyString(page.storedRows[index][5])) {
								// An empty sort value is set to "1" in storedRows itself, so later
								// clicks see it too.
								page.storedRows[index][5] = "1";
							}
							QuoteUtils.writeSetting("PARAM_SORT",""+page.storedRows[index][5]);
						}
						QuoteUtils.writeSetting("PARAM_INFOSTRING",""+page.storedRows[index][4]);
						QuoteUtils.writeSetting("PARAM_INFO_SELEETED","0");
						// The action column is parsed as an int. The value 20196, or one accepted
						// by AppController.isRequestRange20640, selects page 1208; any other value
						// selects page 1505.
						int data = QuoteUtils.parseIntOrDefault(page.storedRows[index][3]);
						if (data == 20196 || AppController.isRequestRange20640(data)) {
							page.setItemChecked(1208, true);
						}else{
							page.setItemChecked(1505, true);
						}
						return;
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends the click after a stack trace, for example a button without a tag
			// or a cached row shorter than the indexes read here.
			e.printStackTrace();
		}
	}
}
