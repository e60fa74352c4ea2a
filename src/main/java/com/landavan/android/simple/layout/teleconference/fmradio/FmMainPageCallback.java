/*
 * Handles the main-page request for the playback view. On success it stores BinData on the view
 * and, when that is non-empty, logs it and passes it to parsePlayInfo. On failure it logs the
 * failure and calls onBack.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.text.TextUtils;

import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ResultCallback;

import app.ajax.core.ResponseData;

class FmMainPageCallback implements ResultCallback {
    final FmPlaybackView owner;

    FmMainPageCallback(FmPlaybackView playbackView) {
        owner = playbackView;
    }

    @Override
    public void onSuccess(ResponseData response) {
        Logger.warn("zhc", "请求主界面回应成功");
        // binData is assigned even when empty or null, overwriting any earlier value, but parsing
        // only runs for non-empty text.
        owner.binData = response.getString("BinData");
        if (!TextUtils.isEmpty(owner.binData)) {
            Logger.debug("zhc", owner.binData);
            owner.parsePlayInfo(owner.binData);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        Logger.warn("zhc", "请求主界面回应失败");
        owner.onBack();
    }
}
