/*
 * Turns a click on the sell tab into showing pager item 1, which then reaches selectTab through
 * the page-change listener.
 */
package com.landavan.simulatedtrade;

import android.view.View;

/**
 * 点击”委卖“按钮时，显示委卖页面
 */
class SellTabClickListener implements View.OnClickListener {

	final SimulatedTradeView tradeView;

	SellTabClickListener(SimulatedTradeView layout) {
		tradeView = layout;
	}

	@Override
	public void onClick(View v) {
		tradeView.pager.setCurrentItem(1);
	}
}
