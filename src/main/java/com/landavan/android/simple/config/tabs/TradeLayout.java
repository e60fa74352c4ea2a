/*
 * Web page view whose title step opens a dialog labelled with the trade title and two empty
 * strings; it also keeps the Config it was built with in a field.
 */
package com.landavan.android.simple.config.tabs;

import android.app.Activity;
import android.view.View;

import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.WebPageView2;

class TradeLayout extends WebPageView2 {
    final Config config;

    TradeLayout(Config config, Activity activity, View view, int type, PageConfig pageConfig) {
        super(activity, view, type, pageConfig);
        this.config = config;
    }

    @Override
    public void applyTitle() {
        this.openDialog("交易", "", "");
    }
}
