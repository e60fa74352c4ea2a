/*
 * Forwards a click on the view it is attached to into the owning trade view's onBack.
 */
package com.landavan.simulatedtrade;

import android.view.View;

/**
 * 点击返回按钮
 */
class BackClickListener implements View.OnClickListener {

	final SimulatedTradeView tradeView;

	BackClickListener(SimulatedTradeView layout) {
		tradeView = layout;
	}

	@Override
	public void onClick(View v) {
		tradeView.onBack();
	}
}
