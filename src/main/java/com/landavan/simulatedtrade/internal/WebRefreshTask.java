/*
 * Refreshes the page at pageIndex in pageViews, and acts only when pageIndex is 1. A web page
 * there gets the script call refresh() loaded into its current web view, and a layout page gets
 * requestData(true). Any other index, or a web view without a current page, leads to no action.
 */
package com.landavan.simulatedtrade.internal;

import android.view.View;

import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.tool.web.TztWebView;

class WebRefreshTask implements Runnable {

	final JyBuyOrSellView tradeView;
	private final int pageIndex;

	WebRefreshTask(JyBuyOrSellView view, int i) {
		tradeView = view;
		pageIndex = i;
	}

	@Override
	public void run() {
		View view = (View) tradeView.pageViews.get(pageIndex);
		if (pageIndex == 1 && (view instanceof TztWebView) && ((TztWebView) view).getCurWebView() != null) {
			((TztWebView) view).getCurWebView().loadUrl("javascript:refresh();");
			// Returning here keeps a refreshed web page from also being tested as a LayoutBase.
			return;
		}
		if (pageIndex == 1 && (view instanceof LayoutBase)) {
			((LayoutBase) view).requestData(true);
		}
	}
}
