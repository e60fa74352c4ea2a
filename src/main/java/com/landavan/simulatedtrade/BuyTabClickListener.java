/*
 * Turns a click on the buy tab into showing pager item 0, which then reaches selectTab through the
 * page-change listener.
 */
package com.landavan.simulatedtrade;

import android.view.View;

/**
 * 点击”委买“按钮时，显示委买页面
 */
class BuyTabClickListener implements View.OnClickListener {

	final SimulatedTradeView tradeView;

	BuyTabClickListener(SimulatedTradeView layout) {
		tradeView = layout;
	}

	@Override
	public void onClick(View v) {
		tradeView.pager.setCurrentItem(0);
	}
}
