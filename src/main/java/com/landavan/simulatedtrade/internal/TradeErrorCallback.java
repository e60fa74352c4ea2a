/*
 * Request callback tagged with a protocol type. Success passes the response straight to
 * handleResponse with that type, on the thread the callback runs on. An error is logged and then
 * posted as message 566 with arg1 set to the type, arg2 to the code and obj to the message. The
 * handler shows a dialog only for 30150, 30151 and 30110; errors for any other type go no further
 * than the log.
 */
package com.landavan.simulatedtrade.internal;

import android.os.Message;

import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ResultCallback;

import app.ajax.core.ResponseData;

class TradeErrorCallback implements ResultCallback {

	final JyBuyOrSellView tradeView;
	private final int protocolType;

	TradeErrorCallback(JyBuyOrSellView view, int i) {
		tradeView = view;
		protocolType = i;
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		Logger.debug("TradeVr", (new StringBuilder("onError code=")).append(errorCode).append(" |errorMsg=")
				.append(errorMsg).toString());
		Message msg = tradeView.handler.obtainMessage();
		msg.what = 566;
		msg.arg1 = protocolType;
		msg.arg2 = errorCode;
		msg.obj = errorMsg;
		tradeView.handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(ResponseData obj) {
		tradeView.handleResponse(protocolType, obj);
	}
}
