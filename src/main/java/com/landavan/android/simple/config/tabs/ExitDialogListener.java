/*
 * On a dialog click, destroys the activity's current web view when there is one, then finishes the
 * activity.
 */
package com.landavan.android.simple.config.tabs;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final HtWebKaiHuActivity activity;

    ExitDialogListener(HtWebKaiHuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.activity.webView.getCurWebView() != null) {
            this.activity.webView.getCurWebView().destroy();
        }
        this.activity.finish();
    }
}
