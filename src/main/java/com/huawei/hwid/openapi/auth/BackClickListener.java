/*
 * Click listener that forwards every click to goBack on the authorization activity it was built
 * with.
 */
package com.huawei.hwid.openapi.auth;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final WebAuthorizationActivity activity;

    BackClickListener(WebAuthorizationActivity webAuthorizationActivity) {
        activity = webAuthorizationActivity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
