/*
 * Hands the BinData string of a successful response to XmlParserTool with a
 * ClientInfoParserCallback. That callback reaches back through this object's owner to the layout's
 * handler. Errors are ignored.
 */
package com.landavan.weakaccount.layout;

import app.ajax.core.ResponseData;

import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.common.request.ResultCallback;

class BinDataCallback implements ResultCallback {
    final WeakAccountMineLayout owner;

    BinDataCallback(WeakAccountMineLayout weakAccountMineLayout){
        owner=weakAccountMineLayout;

    }

    @Override
    public void onSuccess(ResponseData data) {
        XmlParserTool.parseResponse(data.getString("BinData"),new ClientInfoParserCallback(this));

    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }
}
