/*
 * Answers the web view's URL callbacks for a WebPage. Only OnActionPageType acts: it forwards the
 * page type and name to the host view group and returns true when that group exists. Every other
 * callback does nothing and returns false.
 */
package com.landavan.android.simple.config.tabs;

import com.landavan.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

class WebUrlDealListener2 implements TztWebViewClientUrlDealListener {
	final WebPage page;
	
	WebUrlDealListener2(WebPage page) {
		this.page = page;
	}

	@Override
	public boolean OnActionCall(String callName, Map webData) {
		return false;
	}

	@Override
	public boolean OnActionPageType(int pageType, String name, Map webData) {
		boolean bool = false;
		// When hostView gives no view group, nothing is forwarded and false is returned.
		if (this.page.globals.toViewGroup(this.page.hostView) != null) {
			this.page.globals.toViewGroup(this.page.hostView).handleAction(this.page, pageType, name);
			bool = true;
		}
		return bool;
	}

	@Override
	public boolean OnActionStock(String stockCode, String stockName) {
		return false;
	}

	@Override
	public boolean OnFinishCurrentView() {
		return false;
	}

	@Override
	public boolean OnLoadingUrl(String url, Map params) {
		return false;
	}

	@Override
	public boolean OnReturenBack() {
		return false;
	}
}
