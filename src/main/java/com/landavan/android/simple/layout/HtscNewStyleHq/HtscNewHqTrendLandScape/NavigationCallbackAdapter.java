/*
 * Adapts PanelCallback to the layout: refresh calls markMessageRead and reset calls onAfterInit on
 * the owning TrendLandscapeLayout.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

class NavigationCallbackAdapter implements PanelCallback {
	NavigationCallbackAdapter(TrendLandscapeLayout layout) {
		owner = layout;
	}

	@Override
	public void refresh() {
		owner.markMessageRead();
	}

	@Override
	public void reset() {
		owner.onAfterInit();
	}

	final TrendLandscapeLayout owner;
}
