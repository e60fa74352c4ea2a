/*
 * Handles taps on toolbar menu cells. It closes the owner's popup and remembers the cell's title,
 * then opens the page whose number is the tapped view's id. A few page numbers get an extra check
 * or setup first.
 */
package com.landavan.android.simple.layout;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.FormEvents;

class MenuClickListener implements View.OnClickListener {
	final ToolbarMenuView owner;

	MenuClickListener(ToolbarMenuView myClass) {
		this.owner = myClass;
	}

	@Override
	public void onClick(View v) {
		if (v == null)
			return;
		if (owner.popupWindow != null && owner.popupWindow.isShowing()){
			owner.popupWindow.dismiss();
		}
		// The id holds the page number that buildMenuGrid parsed from the menu item, so it drives
		// the switch below.
		int pageIndex = v.getId();
		QuoteUtils.readSetting("PARAM_TITLE", true);
		String title = v.getTag() == null ? "" : v.getTag().toString();
		// A missing tag or a title of two characters or fewer leaves the stored title unchanged.
		if (!(QuoteUtils.isEmptyString(title)) && title.length()>2 ) {
			QuoteUtils.writeSetting("PARAM_TITLE", title);
		}
		switch (pageIndex) {
		case 1946:
			// Page 1946 opens only when the history market passes isQueryCode; otherwise a dialog
			// is shown, if a page view exists.
			if (AppController.getInstance().isQueryCode(AppController.pageHistory.getMarket())) {
				owner.openPage(pageIndex, true);
			} else {
				FormEvents frm = owner.getPageView();
				if (frm != null) frm.showDialog2(941, "", "此股票暂无图 表F10", 3);
			}
			break;
		case 2103:
		case 2151:
			AppController.setStockCode(AppController.pageHistory.getCode());
			owner.openPage(pageIndex, true);
			break;
		case 2104:
		case 2152:
		case 12319:
			AppController.setStockCode(AppController.pageHistory.getCode());
			owner.openPage(pageIndex, true);
			break;
			
		default:
			owner.openPage(pageIndex, true);
			break;

		}

	}
}
