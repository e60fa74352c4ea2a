/*
 * Receives the reply to the start-auth request sent by AuthStartThread and hands its BinData text,
 * or an empty string when absent, to XmlParserTool with an AuthXmlParser, which stores the parsed
 * user fields. Transport errors reported to onError are ignored.
 */
package com.landavan.android.simple.config.htsccftui.home;

import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.common.request.ResultCallback;
import app.ajax.core.ResponseData;

/**
 * HomePageLayout 的 ResultCallback 子类。
 * 复用 XmlParserTool 解析逻辑。
 */
class AuthResponseCallback implements ResultCallback {
    final AuthStartThread authThread;

    AuthResponseCallback(AuthStartThread t) {
        authThread = t;
    }

    @Override
    public void onSuccess(ResponseData msg) {
        XmlParserTool.parseResponse(msg.getString("BinData", ""),
                new AuthXmlParser(this));
    }

    @Override
    public void onError(int retCode, String errorInfo) {
    }
}
