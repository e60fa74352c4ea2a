/*
 * Passes each SelectCallback selection unchanged to the owning layout's setItemChecked, keeping
 * the same index and flag.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

class PositionCallbackAdapter implements SelectCallback {
	PositionCallbackAdapter(TrendLandscapeLayout layout) {
		owner = layout;
	}

	@Override
	public void onItemSelected(int i, boolean flag) {
		owner.setItemChecked(i, flag);
	}

	final TrendLandscapeLayout owner;
}
