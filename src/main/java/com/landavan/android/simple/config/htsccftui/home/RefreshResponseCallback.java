/*
 * Receives the refresh-token reply from RefreshTokenThread and passes its BinData text, or an
 * empty string when absent, to XmlParserTool with a RefreshXmlParser. Transport errors are
 * ignored.
 */
package com.landavan.android.simple.config.htsccftui.home;

import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.common.request.ResultCallback;

import app.ajax.core.ResponseData;

/**
 * HomePageLayout 的 ResultCallback 子类。
 */
class RefreshResponseCallback implements ResultCallback {
    final RefreshTokenThread refreshThread;

    RefreshResponseCallback(RefreshTokenThread t) {
        refreshThread = t;
    }

    @Override
    public void onSuccess(ResponseData msg) {
        XmlParserTool.parseResponse(msg.getString("BinData", ""),
                new RefreshXmlParser(this));
    }

    @Override
    public void onError(int retCode, String errorInfo) {
    }
}
