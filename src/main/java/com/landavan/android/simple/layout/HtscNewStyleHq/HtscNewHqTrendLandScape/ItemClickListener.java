/*
 * Handles taps on the host's list. Unless the tap is skipped below, it restyles the FormBase2
 * returned by the host's onRefreshNewest, if that is not null. It then passes the selection to
 * TechListAdapter.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import android.view.View;
import android.widget.AdapterView;

import com.landavan.android.simple.base.FormBase2;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final TrendLandscapeLayout host;
	private final Boolean flag;
	private final TechListAdapter listener;

	ItemClickListener(final TrendLandscapeLayout host,final Boolean flag,final TechListAdapter listener) {
		this.host = host;
		this.flag = flag;
		this.listener = listener;
	}

	@Override
	public void onItemClick(final AdapterView arg0, final View arg1, final int arg2, final long arg3) {
		// With flag true, a tap on position 3 is ignored; with flag false, every position is
		// handled.
		if (!this.flag || arg2 != 3) {
			FormBase2 form = (FormBase2) this.host.onRefreshNewest();
			if (form != null)
				form.updateStyle();
			this.listener.selectItem(arg1, arg2);
		}
	}
}
