/*
 * Handles a tap on one list row. It always forwards the row's action and source URL to the
 * adapter's navigator. Then, only while QuoteUtils.isEnabled is true, it logs a statistics event
 * if the title matches one of three fixed titles; any other title logs nothing.
 */
package com.landavan.rtdl.mime.adapter;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.rtdl.mime.model.FunctionCell;

class MimeItemClickListener2 implements View.OnClickListener {
	private final FunctionCell item;
    final MimeListAdapter adapter;

	MimeItemClickListener2(MimeListAdapter adapter ,FunctionCell item) {
        this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.navigator.sendEvent(item.getAction(), item.getSourceUrl());
		if (QuoteUtils.isEnabled) {
			if ("我的订阅".equals(item.getTitle())){
				adapter.statistics.onEvent(AppController.currentActivity,"wode","wodedingyue");
			}else if ("我的账户分析".equals(item.getTitle())){
				adapter.statistics.onEvent(AppController.currentActivity,"wode","wodezhanghufenxi");
			}else if ("我的特权".equals(item.getTitle())){
				adapter.statistics.onEvent(AppController.currentActivity,"wode","wodetequan");
			}
		}
	}
}
