/*
 * Runs on the UI thread to close the pending request dialog, show ocrText in a short toast, and
 * then load a follow-up page or script into the activity's web view, chosen by pendingRequest.
 */
package com.landavan.android.simple.config.tabs;

import android.widget.Toast;

import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.web.LocalHttpServer;

class UpdateUiRunnable implements Runnable {
    final HtWebKaiHuActivity activity;

    UpdateUiRunnable(HtWebKaiHuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.requestDialog != null && this.activity.requestDialog.isShowing()) {
            this.activity.requestDialog.dismiss();
            this.activity.requestDialog = null;
        }
        Toast.makeText(this.activity, this.activity.ocrText, 0).show();

        // Status 1012 runs tempKey as script when it is set, and otherwise loads roomPath under
        // the local server root; for any other status, a remaining %s in callbackUrl is blanked in
        // the stored field and the result runs as script.
        if (this.activity.pendingRequest == 1012) {
            if (this.activity.tempKey != null) {
                this.activity.webView.loadUrl("javascript:" + this.activity.tempKey);
            } else {
                String page = LocalHttpServer.getRootPath() + this.activity.roomPath;
                this.activity.webView.loadUrl(page);
            }
        } else if (this.activity.callbackUrl != null) {
            this.activity.callbackUrl = this.activity.callbackUrl.replace("%s", "");
            Logger.log("WBDDD", "javascript:"+this.activity.callbackUrl);
            this.activity.webView.loadUrl("javascript:" + this.activity.callbackUrl);
        }
    }
}
