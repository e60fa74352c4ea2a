/*
 * Maps the web view's progress callbacks to the page's setStyle: both start callbacks pass 0 and
 * both stop callbacks pass 100, each with true, true.
 */
package com.landavan.android.simple.config.tabs;

import com.landavan.android.simple.tool.web.TztWebViewProgressListener;

class WebProgressListener3 implements TztWebViewProgressListener {
	final WebPage page;
	
	WebProgressListener3(WebPage webPage) {
		this.page = webPage;
	}

	@Override
	public void StartPageProgress() {
		this.page.setStyle(true, true, 0);
	}

	@Override
	public void StartProgress() {
		this.page.setStyle(true, true, 0);
	}

	@Override
	public void StopPageProgress() {
		this.page.setStyle(true, true, 100);
	}

	@Override
	public void StopProgress() {
		this.page.setStyle(true, true, 100);
	}
}
