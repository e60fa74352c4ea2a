/*
 * Hands the column-list request's result to the view's handler: a successful response body goes
 * out as message 256 with the text in obj, and a failure is logged and sends 257. Parsing then
 * happens in the handler, not in this callback.
 */
package com.landavan.weakaccount.layout;

import android.os.Message;

import app.ajax.core.ResponseData;

import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ProgressRequest;
import com.landavan.common.request.ResultCallback;

/*package*/ class QueryCallback implements ResultCallback {

    /*package*/ QueryCallback(WeakAccountMsgView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ResponseData data) {
        String response = ProgressRequest.getBinData(data);
        Message msg = owner.msgHandler.obtainMessage();
        msg.what = 256;
        msg.obj = response;
        owner.msgHandler.sendMessage(msg);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        Logger.debug("DemoWeakAccountMsgManager", errorMsg);
        owner.msgHandler.sendEmptyMessage(257);
    }

    final WeakAccountMsgView owner;

}
