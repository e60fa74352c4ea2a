/*
 * Turns a click on the cancel tab into showing pager item 2, which then reaches selectTab through
 * the page-change listener.
 */
package com.landavan.simulatedtrade;

import android.view.View;

/**
 * 点击”撤单“按钮时，显示撤单页面
 */
class CancelTabClickListener implements View.OnClickListener {

	final SimulatedTradeView tradeView;

	CancelTabClickListener(SimulatedTradeView layout) {
		tradeView = layout;
	}

	@Override
	public void onClick(View v) {
		tradeView.pager.setCurrentItem(2);
	}
}
