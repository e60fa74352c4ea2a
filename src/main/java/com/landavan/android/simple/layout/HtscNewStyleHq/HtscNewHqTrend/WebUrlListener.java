/*
 * Receives URL events from a panel's web view and forwards stock, action and phone requests to the
 * view group that AppController derives from the panel's hostView. Back, plain URL loading and
 * finish events return false, leaving them unhandled here.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

class WebUrlListener implements TztWebViewClientUrlDealListener {

	final TrendBaseView trendView;
	
	/**
	 * Builds a new WebUrlListener.
	 */
	WebUrlListener(final TrendBaseView panel) {
		this.trendView = panel;
	}

	@Override
	public boolean OnReturenBack() {
		
		return false;
	}

	@Override
	public boolean OnLoadingUrl(String url, Map map) {
		
		return false;
	}

	@Override
	public boolean OnFinishCurrentView() {
		
		return false;
	}
	
	@Override
	public boolean OnActionStock(String stockCode, String strName) {
		// A non-empty stock code is reported as handled even when no view group is found.
		if (!QuoteUtils.isEmptyString(stockCode)) {
			if (this.trendView.appContext.toViewGroup(this.trendView.hostView) != null)
				this.trendView.appContext.toViewGroup(this.trendView.hostView).handleUrl(this.trendView.hostPanel, stockCode);
			return true;
		}
		else
			return false;
	}

	@Override
	public boolean OnActionPageType(int action, String strPath, Map map) 
	{
		{
			//股票的action动作
			if (this.trendView.appContext.toViewGroup(this.trendView.hostView) != null)
				this.trendView.appContext.toViewGroup(this.trendView.hostView).handleAction(this.trendView.hostPanel, action, strPath);
			// The action is forwarded when a view group exists, but false is returned in every
			// case.
			return false;
		}
	}

	@Override
	public boolean OnActionCall(String callNum, Map map) {
		// Returns the view group's callPhone result, or false when there is no view group.
		if (this.trendView.appContext.toViewGroup(this.trendView.hostView) != null)
			return this.trendView.appContext.toViewGroup(this.trendView.hostView).callPhone(callNum);
		else
			return false;
	}
}
