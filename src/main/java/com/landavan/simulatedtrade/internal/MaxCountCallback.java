/*
 * On success, stores EnableAmount into maxQuantity and then posts MaxCountUpdateTask to the UI
 * thread to display it. The field is written before the task is posted, so the task reads the new
 * value. Errors leave maxQuantity unchanged.
 */
package com.landavan.simulatedtrade.internal;

import com.landavan.android.simple.app.AppController;
import com.landavan.common.request.ResultCallback;

import app.ajax.core.ResponseData;

class MaxCountCallback implements ResultCallback {

	final JyBuyOrSellView tradeView;

	MaxCountCallback(JyBuyOrSellView view) {
		tradeView = view;
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
	}

	@Override
	public void onSuccess(ResponseData obj) {
		tradeView.maxQuantity = obj.getString("EnableAmount");
		AppController.currentActivity.runOnUiThread(new MaxCountUpdateTask(this));
	}
}
