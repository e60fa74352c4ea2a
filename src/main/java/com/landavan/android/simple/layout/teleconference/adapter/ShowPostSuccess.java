/*
 * Runs on the UI thread after a successful post. It shows a short toast, then reloads the stock
 * bar for the topic's code on the StockDetailView, reached through FlagParseListener and
 * BinDataLoader.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.widget.Toast;

import com.landavan.android.simple.app.AppController;

class ShowPostSuccess implements Runnable {
	final FlagParseListener owner;

	ShowPostSuccess(FlagParseListener listener) {
		owner = listener;
	}

	@Override
	public void run() {
		Toast.makeText(AppController.currentActivity, "发帖成功", Toast.LENGTH_SHORT).show();
   	    owner.owner.owner.loadStockBar(owner.owner.owner.topic.getCode()); 
	}
}
