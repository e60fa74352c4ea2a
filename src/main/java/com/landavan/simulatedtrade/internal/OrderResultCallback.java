/*
 * Handles the result of an order request. On success it first stores the result of
 * saveRecent5Stock in holdingRows, but only for the trade type 81001. It then posts 565/30110 with
 * the server's ErrorMessage, which the handler shows in a dialog before calling resetIfValid(2, 0,
 * 0). On failure it posts 566/30110 carrying the message and code, which the handler also shows in
 * a dialog.
 */
package com.landavan.simulatedtrade.internal;

import android.os.Message;

import com.landavan.common.request.ResultCallback;

import app.ajax.core.ResponseData;

class OrderResultCallback implements ResultCallback {

	final JyBuyOrSellView tradeView;

	OrderResultCallback(JyBuyOrSellView view) {
		tradeView = view;
	}

	@Override
	public void onSuccess(ResponseData result) {
		if (tradeView.tradeType == 81001) {
			tradeView.holdingRows = tradeView.saveRecent5Stock(tradeView.stockCode, tradeView.stockName,
					tradeView.wtAccountType);
		}
		Message msg = new Message();
		msg.what = 565;
		String s = result.getString("ErrorMessage");
		msg.obj = s;
		msg.arg1 = 30110;
		tradeView.handler.sendMessage(msg);
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		Message msg = new Message();
		// The error code travels in arg2, and arg1 keeps 30110 so that the handler picks the
		// branch that shows the dialog.
		msg.what = 566;
		msg.obj = errorMsg;
		msg.arg1 = 30110;
		msg.arg2 = errorCode;
		tradeView.handler.sendMessage(msg);
	}
}
