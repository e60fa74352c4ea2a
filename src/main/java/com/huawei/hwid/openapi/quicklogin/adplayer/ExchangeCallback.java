/*
 * Handles the HTTP reply to the temporary-ticket request. On success it parses the response body.
 * A response code of -1 counts as success: the service ticket is stored on the adapter and message
 * 3 carrying the activity is posted, which continues to the access-token exchange. Any other
 * parsed code on success, including a null parse, sends the callback error code -1. On failure the
 * parsed code, or 102 if parsing gives null, is passed to the callback as the error.
 */
package com.huawei.hwid.openapi.quicklogin.adplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.huawei.hwid.openapi.result.BundleHelper;
import com.huawei.hwid.openapi.quicklogin.util.support.AuthLogAdapter;
import com.huawei.hwid.openapi.quicklogin.request.BaseRequest;
import com.huawei.hwid.openapi.quicklogin.request.response.AuthResponse;
import com.huawei.hwid.openapi.quicklogin.request.http.callback.ResponseCallback;

class ExchangeCallback implements ResponseCallback {
    final BaseAdapter2 adapter;
    final Activity activity;

    ExchangeCallback(BaseAdapter2 baseAdapter, Activity activity) {
        this.adapter = baseAdapter;
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseRequest baseRequest, Bundle bundle) {
        AuthResponse tempSTResponse =
                (AuthResponse) baseRequest.parse(bundle.getString("res_content"));
        if ( tempSTResponse != null && tempSTResponse.getCode() == -1) {
            // The ticket must be stored before the message is sent, because AdapterHandler reads
            // adapter.serviceTicket rather than the message.
            this.adapter.serviceTicket = tempSTResponse.getServiceTicket();
            Message message = Message.obtain();
            message.what = 3;
            message.obj = this.activity;
            this.adapter.handler.sendMessage(message);
            return;
        }
        BundleHelper.setErrorCode(bundle, -1);
        this.adapter.callback.onResult(bundle);
    }

    @Override
    public void onFailure(BaseRequest baseRequest, Bundle bundle) {
        AuthResponse authResponse = (AuthResponse) baseRequest.parse(bundle.getString("res_content"));
        // When the body cannot be parsed into an AuthResponse, 102 is used as the error code, so
        // the callback always gets a numeric code.
        int errorCode = authResponse == null ? 102 : authResponse.getCode();
        AuthLogAdapter.info("BaseAdapter", "errorcode: " + errorCode);
        BundleHelper.setErrorCode(bundle, errorCode);
        this.adapter.callback.onResult(bundle);
    }
}
