/*
 * Handles the reply to the account-info request. On success it hands the response's BinData string
 * to the XML parser, with a listener bound back to this callback. On error it only logs the
 * message.
 */
package com.landavan.weakaccount.layout;

import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.util.XmlParserTool;
import app.ajax.core.ResponseData;
import com.landavan.common.request.ResultCallback;

class AccountInfoCallback implements ResultCallback {
    final WeakAccountMineView owner;

    AccountInfoCallback(WeakAccountMineView owner) {
        this.owner=owner;
    }

    @Override
    public void onSuccess(ResponseData data) {
        Logger.debug("HtscWeakAccountMineUnAndWeakLogin", "getAccountInfo onSuccess");
        XmlParserTool.parseResponse(data.getString("BinData"), new AccountInfoListener(this));
    }

    @Override
    public void onError(int responseCode, String errorMsg) {
        Logger.debug("HtscWeakAccountMineUnAndWeakLogin", "getAccountInfo onError errorMsg = " + errorMsg);
    }
}
