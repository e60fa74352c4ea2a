/*
 * Long-click handler that does nothing and returns false, so the long click is not consumed and
 * normal handling continues.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.view.View;
import android.widget.AdapterView;

class ZhishuItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final HqIndexEditLayout host;

	ZhishuItemLongClickListener(HqIndexEditLayout host) {
		super();
		this.host = host;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos, long id) {
		return false;
	}
}
