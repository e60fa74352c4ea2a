/*
 * A web-view progress listener that ignores every event except the end of a page load, when it
 * calls setStyle(true, true, 100) on the owner's hostPanel.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import com.landavan.android.simple.tool.web.TztWebViewProgressListener;

class TrendWebProgressListener implements TztWebViewProgressListener {

	TrendWebProgressListener(TrendBaseView view) {
		this.owner = view;
	}

	final TrendBaseView owner;

	@Override
	public void StopProgress() {
	}

	@Override
	public void StartProgress() {
	}

	@Override
	public void StartPageProgress() {
	}

	@Override
	public void StopPageProgress() {
		owner.hostPanel.setStyle(true, true, 100);
	}

}
