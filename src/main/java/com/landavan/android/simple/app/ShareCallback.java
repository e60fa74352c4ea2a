/*
 * Handles the share-content answer. A non-empty BinData string is parsed with ShareXmlCallback,
 * which fills host.shareParam, and the share activity is then started with that bean in its
 * extras. Errors only log.
 */
package com.landavan.android.simple.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.ajax.core.ResponseData;
import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ResultCallback;
import com.landavan.rtdl.share.HtscShareActivity;
import com.landavan.rtdl.share.ShareParams;

class ShareCallback implements ResultCallback {
    final AppController host;

    ShareCallback(AppController host_) {
        this.host = host_;
    }

    @Override
    public void onSuccess(ResponseData response) {
        String binData = response.getString("BinData");
        if (!TextUtils.isEmpty(binData)) {
            XmlParserTool.parseResponse(binData, new ShareXmlCallback(this));
            // The activity starts whenever host.shareParam is non-null at this point. The field is
            // not reset first, so if this reply has no share tag, a bean held from earlier is
            // used.
            if (this.host.shareParam != null) {
                Intent intent = new Intent(AppController.currentActivity, HtscShareActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(ShareParams.HtscShareParamKey, this.host.shareParam);
                intent.putExtras(bundle);
                AppController.currentActivity.startActivity(intent);
            }
        }
    }

    @Override
    public void onError(int errorCode, String reason) {
        Logger.log("ShareLog", "分享失败");
    }
}
