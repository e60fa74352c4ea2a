/*
 * Handler that applies page and network state to the authorization screen by message code. Code 0
 * hands the parsed result to the request callback and to deliverResult, then closes the activity.
 * Codes 1, 2 and 3 stop loading and show the error view with a message, -1 shows the no-network
 * and settings views, and -2 restores the web view. The noNetwork and loadFailed flags carry state
 * from one message to the next.
 */
package com.huawei.hwid.openapi.auth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.hwid.openapi.common.BundleHelper;
import com.huawei.hwid.openapi.quicklogin.util.log.BundleFormatter;
import com.huawei.hwid.openapi.quicklogin.util.log.HwLogger;

/**
 * <p>
 * 结果处理
 * </p>
 */
class ResultHandler extends Handler {
    final WebAuthorizationActivity activity;

    ResultHandler(WebAuthorizationActivity webAuthorizationActivity) {
        activity = webAuthorizationActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) { // 认证或登录成功
            Bundle oauthData = msg.getData();
            activity.request.callback.onResult(BundleHelper.parseResult(oauthData));
            // Each receiver gets its own parse of the bundle, and finish comes last so both have
            // the result before the screen closes.
            activity.deliverResult(BundleHelper.parseResult(oauthData), false);
            activity.finish();
        } else if (msg.what == 1 || msg.what == 3 || msg.what == 2) { // 认证或登录失败

            activity.webView.stopLoading();
            activity.webView.setVisibility(View.INVISIBLE);
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.errorView.setVisibility(View.VISIBLE);
            activity.noNetworkView.setVisibility(View.INVISIBLE);

            Bundle data = msg.getData();
            HwLogger.warn(WebAuthorizationActivity.TAG, "server failed:" + BundleFormatter.format(data));
            String errorDesc;
            errorDesc = WebAuthorizationActivity.getErrorDescription(activity, msg);
            activity.errorText.setText(errorDesc);
            // Only codes 1 and 2 set loadFailed, so a later -2 restores the page; after code 3 the
            // flag is false and the error view stays up when the network returns.
            if ((msg.what == 1) || (msg.what == 2)) {
                activity.loadFailed = true;
            } else {
                activity.loadFailed = false;
            }
        } else if (msg.what == -1) { // 网络不可用
            HwLogger.warn(WebAuthorizationActivity.TAG, "no network");
            activity.webView.setVisibility(View.INVISIBLE);
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.noNetworkView.setVisibility(View.VISIBLE);
            activity.settingsView.setVisibility(View.VISIBLE);
            activity.errorView.setVisibility(View.INVISIBLE);
            activity.noNetwork = true;
        } else if (msg.what == -2) { // 网络可用
            // If neither flag is set, e.g. the network returns while the page shows normally, the
            // views are left alone.
            if (activity.noNetwork || activity.loadFailed) {
                activity.noNetwork = false;
                activity.loadFailed = false;
                activity.noNetworkView.setVisibility(View.INVISIBLE);
                activity.settingsView.setVisibility(View.INVISIBLE);
                activity.errorView.setVisibility(View.INVISIBLE);
                activity.webView.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
