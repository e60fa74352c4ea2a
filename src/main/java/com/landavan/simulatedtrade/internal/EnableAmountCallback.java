/*
 * On success, reads EnableAmount and posts it as message 565 with arg1 30160. The handler then
 * stores the value as maxQuantity and shows it formatted, or "--" when formatting gives an empty
 * string. Errors are ignored.
 */
package com.landavan.simulatedtrade.internal;

import android.os.Message;

import com.landavan.common.request.ResultCallback;

import app.ajax.core.ResponseData;

class EnableAmountCallback implements ResultCallback {

	final JyBuyOrSellView tradeView;

	EnableAmountCallback(JyBuyOrSellView view) {
		tradeView = view;
	}

	@Override
	public void onSuccess(ResponseData result) {
		String amountStr = result.getString("EnableAmount");
		Message msg = new Message();
		msg.what = 565;
		msg.obj = amountStr;
		msg.arg1 = 30160;
		tradeView.handler.sendMessage(msg);
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
	}
}
