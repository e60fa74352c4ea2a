package com.landavan.android.simple.config.tabs;

import com.landavan.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

/**
 * Forwards page-type actions from the web view to the host's action handler.
 */
class WebUrlDealListener2 implements TztWebViewClientUrlDealListener {
	final WebPage page;
	
	WebUrlDealListener2(WebPage paramPage) {
		this.page = paramPage;
	}

	@Override
	public boolean OnActionCall(String paramString, Map paramMap) {
		return false;
	}

	@Override
	public boolean OnActionPageType(int paramInt, String paramString, Map paramMap) {
		boolean bool = false;
		// Returns true only when a handler exists. With no handler the action is reported
		// unhandled.
		if (this.page.globals.toViewGroup(this.page.hostView) != null) {
			this.page.globals.toViewGroup(this.page.hostView).handleAction(this.page, paramInt, paramString);
			bool = true;
		}
		return bool;
	}

	@Override
	public boolean OnActionStock(String paramString1, String paramString2) {
		return false;
	}

	@Override
	public boolean OnFinishCurrentView() {
		return false;
	}

	@Override
	public boolean OnLoadingUrl(String paramString, Map paramMap) {
		return false;
	}

	@Override
	public boolean OnReturenBack() {
		return false;
	}
}
