/*
 * Handles the network result of the active-code request. A non-empty body is logged and handed to
 * the XML parser with an ActiveCodeResponseListener, whose callbacks post messages to the
 * activity's handler. A request error instead posts message 260 with the error text.
 */
package com.landavan.rtdl.login_oauth;

import android.os.Message;
import android.text.TextUtils;

import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ProgressRequest;
import com.landavan.common.request.ResultCallback;

import app.ajax.core.ResponseData;

class ActiveCodeCallback implements ResultCallback
{
    final HtscOauthBindActivity activity;

    ActiveCodeCallback(HtscOauthBindActivity main)
    {
        this.activity = main;
    }

    @Override
    public void onSuccess(ResponseData response)
    {
        String reStr = ProgressRequest.getBinData(response);
        // A null or empty body is dropped silently, so no handler message is sent for it.
        if (!TextUtils.isEmpty(reStr))
        {
            Logger.log("HtscOauthBindActivity", "OnGetActiveCode:\n" + reStr);
            XmlParserTool.parseResponse(reStr, new ActiveCodeResponseListener(this));
        }
    }

    @Override
    public void onError(int resultCode, String errorStr)
    {
        Message msg = new Message();
        msg.what = 260;
        msg.obj = errorStr;

        activity.handler.sendMessage(msg);
    }
}
