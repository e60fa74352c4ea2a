/*
 * Passes each new width and height from a size change straight to the trade view's onSelectItem.
 */
package com.landavan.simulatedtrade.internal;

import com.landavan.common.widget.OnSizeChangedListener;

class SizeChangeListener implements OnSizeChangedListener {

	final JyBuyOrSellView tradeView;

	SizeChangeListener(JyBuyOrSellView view) {
		tradeView = view;
	}

	@Override
	public void onSizeChanged(int w, int h) {
		tradeView.onSelectItem(w, h);
	}
}
