/*
 * Response callback for the one-tap login request that turns the server reply into one of three
 * outcomes. A parsed reply with error code 0xffffffff stores its result on the request and asks
 * the shared handler to open the auth screen. Code 70002016 asks it to restart authorization.
 * Anything else, including an unparsable reply, goes straight to the request's callback with a
 * ret_code.
 */
package com.huawei.hwid.openapi.auth;

import android.os.Bundle;
import android.os.Message;

import com.huawei.hwid.openapi.entity.AuthRequest;
import com.huawei.hwid.openapi.quicklogin.request.BaseRequest;
import com.huawei.hwid.openapi.quicklogin.request.async.callback.ResponseCallback;
import com.huawei.hwid.openapi.quicklogin.request.response.AuthResponse;
import com.huawei.hwid.openapi.quicklogin.util.common.AuthLogAdapter;

/**
 * <p>
 * 一键登陆回调
 * </p>
 */
final class LoginCallback implements ResponseCallback {

    private final AuthRequest request;

    LoginCallback(AuthRequest setting) {
        request = setting;
    }

    @Override
    public void onSuccess(BaseRequest baseRequest, Bundle bundle) {
        String responseContent = bundle.getString("res_content");
        AuthResponse respone = (AuthResponse) baseRequest.parseResponse(responseContent);
        if (respone != null && respone.getErrorCode() == 0xffffffff) {
            request.result = respone.getResult();

            Message setting = Message.obtain();
            setting.what = 1;
            setting.obj = request;
            AuthManager.handler.sendMessage(setting);
        } else if (respone != null && respone.getErrorCode() == 70002016) {
            AuthLogAdapter.warn(AuthManager.TAG, "getmErrorCode: " + respone.getErrorCode());
            Message setting = Message.obtain();
            setting.what = 2;
            setting.obj = request;
            AuthManager.handler.sendMessage(setting);
        } else {
            bundle.putInt("ret_code", -1);
            request.callback.onResult(bundle);
        }
    }

    @Override
    public void onFailure(BaseRequest baseRequest, Bundle bundle) {
        String responseContent = bundle.getString("res_content");
        AuthResponse respone = (AuthResponse) baseRequest.parseResponse(responseContent);
        int ret;
        // A body that cannot be parsed gives the fixed code 102; otherwise the server's own code
        // is passed on, e.g. a reply with code 5 yields ret_code 5.
        if (respone == null) {
            ret = 102;
        } else {
            ret = respone.getErrorCode();
        }
        AuthLogAdapter.error(AuthManager.TAG, "errorcode: " + ret);
        bundle.putInt("ret_code", ret);
        request.callback.onResult(bundle);
    }
}
