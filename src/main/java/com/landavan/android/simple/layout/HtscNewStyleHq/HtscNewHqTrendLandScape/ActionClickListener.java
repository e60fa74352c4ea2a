/*
 * Forwards every click on the view it is attached to to the owning TrendLandscapeLayout's
 * shouldShowCycleView, whichever view was clicked.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	ActionClickListener(TrendLandscapeLayout layout) {
		owner = layout;
	}

	@Override
	public void onClick(View v) {
		owner.shouldShowCycleView();
	}

	final TrendLandscapeLayout owner;
}
