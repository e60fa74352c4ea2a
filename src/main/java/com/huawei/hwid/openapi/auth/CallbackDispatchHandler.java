/*
 * Handler that turns messages from the quick-login callback into actions: what 1 opens the auth
 * activity for the carried request, and what 2 resets that request and starts authorization again;
 * other codes do nothing here.
 */
package com.huawei.hwid.openapi.auth;

import android.os.Handler;
import android.os.Message;

import com.huawei.hwid.openapi.entity.AuthRequest;

final class CallbackDispatchHandler extends Handler {
    @Override
    public void dispatchMessage(Message msg) {
        AuthRequest autoLoginParam = (AuthRequest) msg.obj;
        switch (msg.what) {
            case 1:
                AuthBaseActivity.launch(autoLoginParam);
                break;
            case 2:
                AuthManager.resetRequest(autoLoginParam);
                AuthManager.startAuth(autoLoginParam, true, true);
                break;
            default:
                break;
        }

        super.dispatchMessage(msg);
    }
}
