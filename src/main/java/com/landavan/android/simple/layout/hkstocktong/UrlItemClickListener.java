/*
 * Opens a fund menu entry as a web page. The URL in column 3 is appended without encoding to
 * "fullscreen=1&&type=0&&url=", stored as the HTTP server setting, and then page 10061 is
 * selected.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;

class UrlItemClickListener implements
		View.OnClickListener {
	final MenuStockLayout page;
	private final String[] item;

	UrlItemClickListener(MenuStockLayout param1, String[] param2) {
		page = param1;
		item = param2;
	}

	@Override
	public void onClick(View arg0) {
		Logger.debug("tete","url:" + this.item[3]);
		String parama = "fullscreen=1&&type=0&&url="
				+ this.item[3];
		QuoteUtils.writeSetting(
				"PARAM_HTTPSERVER_PARAM", parama);
		page.setItemChecked(10061, true);
	}
}
