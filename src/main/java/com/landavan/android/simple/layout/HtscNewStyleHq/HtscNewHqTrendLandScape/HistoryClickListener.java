/*
 * Click listener that calls refresh on the owning panel's PanelCallback; the panel's listener must
 * be non-null when the click arrives.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import android.view.View;

class HistoryClickListener implements View.OnClickListener {
	HistoryClickListener(LandScapeTrendPanel panel) {
		owner = panel;
	}

	@Override
	public void onClick(View v) {
		owner.listener.refresh();
	}

	final LandScapeTrendPanel owner;
}
