/*
 * Handles the network result of sending an active code. A non-empty body is logged and parsed with
 * a SendActiveCodeResponseListener. A request error posts message 260 with the error text to the
 * activity's handler, the same code the active-code fetch uses.
 */
package com.landavan.rtdl.login_oauth;

import android.os.Message;
import android.text.TextUtils;

import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ProgressRequest;
import com.landavan.common.request.ResultCallback;

import app.ajax.core.ResponseData;

class SendActiveCodeCallback  implements ResultCallback
{
    final HtscOauthBindActivity activity;

    SendActiveCodeCallback(HtscOauthBindActivity main)
    {
        this.activity = main;
    }

    @Override
    public void onSuccess(ResponseData response)
    {
        String reStr = ProgressRequest.getBinData(response);
        // Null or empty bodies are ignored, and the handler gets no message for them.
        if (!TextUtils.isEmpty(reStr))
        {
            Logger.log("HtscOauthBindActivity", "OnSendActiveCode:\n" + reStr);
            XmlParserTool.parseResponse(reStr, new SendActiveCodeResponseListener(this));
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
