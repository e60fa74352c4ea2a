/*
 * Handles taps on popup menu items much as toolbar clicks are handled. A negative parsed tag opens
 * a nested menu; otherwise the stock's code and name are stored, and the tag goes to the
 * StateListener as a state id.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.config.htsccftui.menu.ItemClickCallback;

class ToolbarMenuItemListener implements ItemClickCallback {
	final HtscNewHqLandToolbar toolbar;

	ToolbarMenuItemListener(HtscNewHqLandToolbar landToolbar) {
		toolbar = landToolbar;
	}

	@Override
	public void onClicked(View item) {
		String tag = item.getTag().toString();

		if (tag != null && tag.length() > 0) {
			int itemId = QuoteUtils.parseIntOrDefault(tag);

			if (itemId < 0) {
				toolbar.showPopupMenu(tag, item);
			} else {
				QuoteUtils.writeSetting("PARAM_STOCKCODE", toolbar.stock.getCode());
				QuoteUtils.writeSetting("PARAM_STOCKNAME", toolbar.stock.getName());

				toolbar.stateListener.onStateChanged(itemId, true);
			}
		}
	}
}
