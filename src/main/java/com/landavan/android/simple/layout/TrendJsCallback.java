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
        // The data goes into a single-quoted JavaScript string, so its backslashes, quotes and line breaks are escaped
        String jsText = result.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
        outer.page.m_vCenterWebView.loadUrl("javascript:" + included + "(\'" + jsText + "\')");
    }
}
