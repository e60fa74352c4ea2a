/*
 * Chrome client that mirrors page load progress in the activity's progress bar, showing and
 * updating it below 100 and hiding it at 100.
 */
package com.huawei.hwid.openapi.auth;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final WebAuthorizationActivity activity;

    ProgressChromeClient(WebAuthorizationActivity webAuthorizationActivity) {
        activity = webAuthorizationActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.GONE);   //加载完网页进度条消失
            }
        } else {
            // Because of the null check, a bar that does not exist yet is skipped and progress is
            // simply not shown.
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.progressBar.setProgress(newProgress);
            }
        }
    }
}
