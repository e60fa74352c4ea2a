/*
 * Forwards every tap on the host's list, with its row view and position, straight to
 * TechListAdapter.selectItem. No position is skipped and no form is restyled.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import android.view.View;
import android.widget.AdapterView;

class SelectItemListener implements AdapterView.OnItemClickListener {
	final TrendLandscapeLayout host;
	private final TechListAdapter listener;

	SelectItemListener(final TrendLandscapeLayout host,final TechListAdapter listener) {
		this.host = host;
		this.listener = listener;
	}

	@Override
	public void onItemClick(final AdapterView arg0, final View arg1, final int arg2, final long arg3) {
		this.listener.selectItem(arg1, arg2);
	}
}
