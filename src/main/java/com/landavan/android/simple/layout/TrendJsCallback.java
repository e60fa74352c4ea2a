package com.landavan.android.simple.layout;

import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.StringCallback;
import com.landavan.android.simple.tool.Logger;

class TrendJsCallback implements StringCallback {
    final PageUrlActionListener outer;
    private final String included;

    TrendJsCallback(PageUrlActionListener outer, String included2) {
        this.outer = outer;
        included = included2;
    }

    @Override
    public void onResult(String result) {
        Logger.info("wn", "trendData" + result);
        // The data goes into a single-quoted JavaScript string, escaped as the SMS code is
        outer.page.m_vCenterWebView.loadUrl("javascript:" + included + "(\'" + SmsContentObserver.escapeJsString(result) + "\')");
    }
}
