/*
 * Runs on a WebPageView once a result is ready. It closes the certificate progress dialog, shows
 * resultMessage as a short toast, and then drives the center web view from the result fields
 * stored on the page.
 */
package com.landavan.android.simple.layout;

import android.widget.Toast;

import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.web.LocalHttpServer;

class PageStatusRunnable implements Runnable {
    final WebPageView outer;

    PageStatusRunnable(WebPageView outer2) {
        outer = outer2;
    }

    @Override
    public void run() {
        if (outer.certProgressDialog != null
                && outer.certProgressDialog.isShowing()) {
            outer.certProgressDialog.dismiss();
            // The field is cleared after the dismiss, so a later run skips this step.
            outer.certProgressDialog = null;
        }
        Toast.makeText(outer.activity, outer.resultMessage, Toast.LENGTH_SHORT).show();
        // Result type 1012 runs bankCallback as script when it is set, or else loads
        // successUrlPrefix under the local server root. Other types run resultJsFunction after
        // stripping each "%s".
        if (outer.resultType == 1012) {
            if (outer.bankCallback != null) {
                outer.m_vCenterWebView.loadUrl("javascript:" + outer.bankCallback);
            } else {
                outer.m_vCenterWebView.loadUrl(LocalHttpServer.getRootPath() + outer.successUrlPrefix);
            }
        } else {
            if (outer.resultJsFunction != null) {
                outer.resultJsFunction = outer.resultJsFunction.replace("%s", "");
                Logger.info("WBDDD","javascript:" + outer.resultJsFunction);
                outer.m_vCenterWebView.loadUrl("javascript:" + outer.resultJsFunction);
            }
        }
    }
}
