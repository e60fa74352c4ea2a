/*
 * Handles toolbar button clicks, but only while lightTheme is set. A tag that parses negative
 * opens a menu through showPopupMenu. Any other tag is passed to the StateListener as a state id,
 * after the stock's code, name and market are stored as PARAM_ settings.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

class ToolbarClickListener implements View.OnClickListener {
	final HtscNewHqLandToolbar toolbar;

	ToolbarClickListener(HtscNewHqLandToolbar landToolbar) {
		toolbar = landToolbar;
	}

	@Override
	public void onClick(View btn) {
		if (btn != null && btn.getTag() != null && toolbar.lightTheme) {
			String tag = btn.getTag().toString();

			if (tag != null && tag.length() > 0) {
				int item = QuoteUtils.parseIntOrDefault(tag);

				if (item < 0) {
					toolbar.showPopupMenu(tag, btn);
				} else {
					QuoteUtils.writeSetting("PARAM_STOCKCODE", toolbar.stock.getCode());
					QuoteUtils.writeSetting("PARAM_STOCKNAME", toolbar.stock.getName());
					QuoteUtils.writeSetting("PARAM_STOCKTYPE", ""+(toolbar.stock.getMarket()));
					
					toolbar.stateListener.onStateChanged(item, true);
				}
			}
		}
	}
}
