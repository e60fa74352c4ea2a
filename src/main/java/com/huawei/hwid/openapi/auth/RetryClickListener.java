/*
 * Click listener that reloads the activity's url after resetting its views, but only when the
 * network is available; with no network the click does nothing.
 */
package com.huawei.hwid.openapi.auth;

import android.view.View;

import com.huawei.hwid.openapi.quicklogin.util.common.NetworkUtils;

class RetryClickListener implements View.OnClickListener {
    final WebAuthorizationActivity activity;

    RetryClickListener(WebAuthorizationActivity webAuthorizationActivity) {
        activity = webAuthorizationActivity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            activity.resetViews();
            activity.webView.loadUrl(activity.url);
        }
    }
}
