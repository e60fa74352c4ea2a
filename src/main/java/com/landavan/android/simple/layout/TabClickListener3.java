/*
 * Handles taps on sub-tab buttons whose Integer tags hold an action code. For a positive code it
 * first sets the app-wide stock code from page history when the market passes the checks below,
 * otherwise clears it. It then asks checkFeatureAccess and, when that returns false, clears the
 * saved title setting and marks the tab checked in the active holder.
 */
package com.landavan.android.simple.layout;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;

class TabClickListener3 implements View.OnClickListener {

	final TrendLayout trendLayout;

	TabClickListener3(TrendLayout trendLayout) {
		this.trendLayout = trendLayout;
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			// A null or non-Integer tag fails this unboxing cast.
			int menuActionCode = (Integer) v.getTag();
			if (menuActionCode > 0) {
				// Example: market 0x1005 masked with 0xf000 gives 0x1000 = 4096, so it qualifies
				// unless isIndexMarket accepts it.
				if (!trendLayout.globals.isIndexMarket(AppController.pageHistory
						.getMarket())
						&& (AppController.pageHistory.getMarket() == 4353
								|| AppController.pageHistory.getMarket() == 4354 || (AppController.pageHistory
								.getMarket() & 0xf000) == 4096)) {
					String stockCode = AppController.pageHistory.getCode();
					AppController.setStockCode(stockCode);
				} else {
					AppController.setStockCode("");
				}

				if (!AppController.checkFeatureAccess(menuActionCode, trendLayout)) {
					QuoteUtils.writeSetting("PARAM_TITLE", "");
					
					trendLayout.globals.toViewGroup(trendLayout.hostView).getActiveHolder((View) null).setItemChecked(menuActionCode,
							true);
					
					
				}
			}
		}
	}

}
