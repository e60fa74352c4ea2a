/*
 * Header panel callback for the history screen: reset closes the activity, and refresh does
 * nothing.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

class HtscNewHqLandHistoryCallback implements PanelCallback {
	final HtscNewHqLandHistoryActivity activity;

	HtscNewHqLandHistoryCallback(HtscNewHqLandHistoryActivity historyActivity) {
		activity = historyActivity;
	}

	@Override
	public void reset() {
		activity.finish();
	}

	@Override
	public void refresh() {

	}
}
