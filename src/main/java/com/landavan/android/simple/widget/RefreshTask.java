/*
 * Timer task for auto refresh. Each run reloads the newest data and pushes the provider's views,
 * on the timer's background thread.
 */
package com.landavan.android.simple.widget;

import com.landavan.android.simple.tool.Logger;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
	RefreshTask(UserStockAppWidgetProvider obj){
		provider = obj;
	}
	UserStockAppWidgetProvider provider;

	@Override
	public void run() {
		Logger.debug("PCATZJ", "RUN");

		provider.loader.onRefreshNewest();
		provider.refreshViews(provider.context);
	}
}
