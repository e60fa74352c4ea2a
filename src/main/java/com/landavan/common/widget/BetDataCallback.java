/*
 * Receives the bet data network result for an HtscLotteryFloatView and hands its text body to the
 * XML parser with a BetDataParseCallback. Empty bodies are dropped and errors are only logged, so
 * in both cases the view's counts and labels stay as they were.
 */
package com.landavan.common.widget;

import android.text.TextUtils;

import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.common.request.ProgressRequest;
import com.landavan.common.request.ResultCallback;

import app.ajax.core.ResponseData;

class BetDataCallback implements ResultCallback {
    final HtscLotteryFloatView view;

    BetDataCallback(HtscLotteryFloatView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(ResponseData result) {
        String responseData = ProgressRequest.getBinData(result);
        if (!TextUtils.isEmpty(responseData)) {
            Logger.info("zhc", "bet_data:\n" + responseData);
            XmlParserTool.parseResponse(responseData, new BetDataParseCallback(this));
        }
    }

    @Override
    public void onError(int code, String error) {
        Logger.error("zhc", "netError_获取猜涨跌数据失败");
    }
}
