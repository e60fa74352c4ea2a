package com.landavan.android.simple.layout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

/**
 * Handles the web view's URL actions for WebPageView2: page-type actions go to the host's
 * handleAction, a stock opens its trend page, back and close leave the page.
 */
class UrlDealListener2 implements TztWebViewClientUrlDealListener {
    final WebPageView2 owner;

    UrlDealListener2(WebPageView2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean OnLoadingUrl(String url, Map urlParams) {
        return false;
    }

    @Override
    public boolean OnActionCall(String url, Map urlParams) {
        return false;
    }

    @Override
    public boolean OnActionPageType(int pageType, String url, Map urlParams) {
        // Returns true only when a handler exists.
        if (owner.globals.toViewGroup(owner.hostView) != null) {
            owner.globals.toViewGroup(owner.hostView).handleAction(owner, pageType, url);
            return true;
        }
        return false;
    }

    @Override
    public boolean OnActionStock(String stockCode, String stockName) {
        if (QuoteUtils.isEmptyString(stockCode)) {
            return false;
        }
        AppController.pageHistory = new StockItem(stockName, stockCode, 0);
        owner.setItemChecked(1600, true);
        return true;
    }

    @Override
    public boolean OnFinishCurrentView() {
        // Closing skips the web history.
        owner.superGoBack();
        return true;
    }

    @Override
    public boolean OnReturenBack() {
        owner.onBack();
        return true;
    }
}
