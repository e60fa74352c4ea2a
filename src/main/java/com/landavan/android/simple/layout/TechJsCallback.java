/*
 * Receives grid data fetched for page type 80014 and logs it. It then passes the data as the
 * single string argument to the JavaScript function named in the request, run in the page's center
 * web view.
 */
package com.landavan.android.simple.layout;

import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.StringCallback;
import com.landavan.android.simple.tool.Logger;

class TechJsCallback implements StringCallback {
    final PageUrlActionListener outer;
    private final String included;

    TechJsCallback(PageUrlActionListener outer, String included2) {
        this.outer = outer;
        included = included2;
    }

    @Override
    public void onResult(String result) {
        Logger.info("wn", "techData" + result);
        outer.page.m_vCenterWebView.loadUrl("javascript:" + included + "(\'" + result + "\')");
    }
}
