/*
 * Receives the result of an activation request for a WeakAccountMineLayout, stores the parsed
 * fields on that layout and then posts message 5, so that UiUpdateHandler redraws the card on its
 * own thread. Errors are only logged.
 */
package com.landavan.weakaccount.layout;

import app.ajax.core.ResponseData;

import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ResultCallback;

class ActivationCallback implements ResultCallback {
    final WeakAccountMineLayout owner;
    ActivationCallback(WeakAccountMineLayout weakAccountMineLayout){
        owner=weakAccountMineLayout;

    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        Logger.info(WeakAccountMineLayout.TAG, errorMsg);
    }



    @Override
    public void onSuccess(ResponseData data) {
        // Only the exact string "1" sets pending to true; null or any other value clears it.
        owner.pending = "1".equals(data
                .getString("Activation"));
        owner.guessLinkUrl = data.getString("TotalAmount");
        Logger.info(WeakAccountMineLayout.TAG, "request status = onSuccess mCaiZhangDieFirst = "
                + data.getString("Activation"));
        owner.uiHandler.sendEmptyMessage(5);
    }
}
