/*
 * Request callback that, on success, reads the "BinData" string from the response (empty when
 * absent) and writes it to the log; errors are ignored and nothing is passed back to the owning
 * view.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import app.ajax.core.ResponseData;

import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ResultCallback;

class BinDataCallback implements ResultCallback
{
    final StockDetailView owner;

    BinDataCallback(StockDetailView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onError(int requestType, String requestTag)
    {

    }

    @Override
    public void onSuccess(ResponseData result)
    {
        String content = result.getString("BinData", "");
        Logger.log("jixing", content);
    }

}
