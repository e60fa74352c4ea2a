/*
 * Created in onCreate, so it runs on the UI thread. For message 1 it makes the posted list the
 * activity's results and redraws the list; a null list or any other code does nothing.
 */
package com.landavan.android.simple.layout.teleconference;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;

class ResultHandler extends Handler {

	final StockSearchActivity activity;

	ResultHandler(StockSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				activity.results = (LinkedList) msg.obj;
				if (activity.results != null) {
					activity.resultAdapter.setResults(activity.results);
					activity.resultAdapter.notifyDataSetInvalidated();
				}
				break;
			default:
				break;
		}
	}
}
