/*
 * Dialog button listener that turns target into a URI and starts an ACTION_VIEW intent from the
 * current activity, so the system picks the app that handles it.
 */
package com.landavan.android.simple.layout;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.landavan.android.simple.app.AppController;

/**
 * Positive button of WebPageView2.showBrowserDialog: opens the address in the system browser.
 */
class OpenBrowserListener implements DialogInterface.OnClickListener {
    private final String target;

    OpenBrowserListener(String target) {
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        AppController.currentActivity.startActivity(intent);
    }
}
