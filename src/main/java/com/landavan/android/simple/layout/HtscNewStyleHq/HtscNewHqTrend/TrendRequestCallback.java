/*
 * Adapts a ResultCallback to the StringCallback of a TrendDataFetcher. A successful response is
 * wrapped in a LinkRequest, parsed into the owner, and passed on as the owner's point JSON.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import app.ajax.core.ResponseData;

import com.landavan.android.simple.app.LinkRequest;
import com.landavan.common.request.ResultCallback;

/**
 * 分时请求结果回调适配器
 */
class TrendRequestCallback implements ResultCallback {
    final TrendDataFetcher owner;
    private final StringCallback callback;

    TrendRequestCallback(TrendDataFetcher owner, StringCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ResponseData data) {
        LinkRequest dataPack = new LinkRequest();
        dataPack.answer = data;
        dataPack.errorNo = data.getInt("ErrorNo");
        dataPack.quiet = false;
        this.owner.parsePoint(dataPack);
        this.callback.onResult(this.owner.buildPointJson());
    }

    @Override
    public void onError(int errorCode, String message) {
        // Errors send an empty string, so the callback gets a result in every case.
        this.callback.onResult("");
    }
}
