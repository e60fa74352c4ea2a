/*
 * Item click handler that only writes a debug log entry; it changes no selection and no host
 * state.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.view.View;
import android.widget.AdapterView;

import com.landavan.android.simple.tool.Logger;

class ZhishuItemClickListener implements AdapterView.OnItemClickListener {

	final HqIndexEditLayout host;

	ZhishuItemClickListener(HqIndexEditLayout host) {
		super();
		this.host = host;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		Logger.debug("HtscNewHqBianjiZhishuLayout", "单击");
    }
}
