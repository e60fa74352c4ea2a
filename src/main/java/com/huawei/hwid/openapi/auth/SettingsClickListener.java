/*
 * Click listener that opens the system settings screen from the authorization activity, started as
 * a new activity on top of it.
 */
package com.huawei.hwid.openapi.auth;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final WebAuthorizationActivity activity;

    SettingsClickListener(WebAuthorizationActivity webAuthorizationActivity) {
        activity = webAuthorizationActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        activity.startActivity(intent);
    }
}
