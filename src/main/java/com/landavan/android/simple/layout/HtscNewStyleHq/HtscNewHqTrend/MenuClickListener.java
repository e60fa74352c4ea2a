/*
 * Forwards every click on a menu button to the owning panel's onMenuClicked, passing along the
 * clicked view.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.view.View;

class MenuClickListener implements View.OnClickListener {

	final TrendBaseView trendView;

	/**
	 * Builds a new MenuClickListener.
	 */
	MenuClickListener(final TrendBaseView panel) {
		this.trendView = panel;
	}

	@Override
	public void onClick(View v) {
		this.trendView.onMenuClicked(v);
	}
	
}
