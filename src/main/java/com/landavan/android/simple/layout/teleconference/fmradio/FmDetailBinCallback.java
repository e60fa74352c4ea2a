/*
 * Works like the BinData callback but parses with FmDetailXmlCallback. Non-empty BinData goes to
 * the XML parser, and a request error stores its message on the playback view before message 17 is
 * posted.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.text.TextUtils;

import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.common.request.ResultCallback;

import app.ajax.core.ResponseData;

class FmDetailBinCallback implements ResultCallback {
    final FmPlaybackView owner;

    FmDetailBinCallback(FmPlaybackView playbackView) {
        owner = playbackView;
    }

    @Override
    public void onSuccess(ResponseData response) {
        String BinData = response.getString("BinData");
        if (!TextUtils.isEmpty(BinData)) {
            XmlParserTool.parseResponse(BinData, new FmDetailXmlCallback(this));
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // The message is stored before the handler message is sent, so it is already set when that
        // message is handled later.
        owner.errorMsg = errorMsg;
        owner.playerHandler.sendEmptyMessage(17);
    }
}
