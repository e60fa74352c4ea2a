/*
 * Receives callbacks from the web view client; only back navigation and page-type actions do
 * anything, and every callback returns false. A page type is mapped through
 * QuoteUtils.mapFieldCode: when it equals the current page id, a non-empty "stockcode" from the
 * map is applied on the UI thread by StockCodeRunnable, and any other page type is passed to the
 * host view group's handleAction. Nothing happens while the host cannot be resolved as a view
 * group.
 */
package com.landavan.android.simple.layout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

class UrlDealListener implements TztWebViewClientUrlDealListener {
    final TradeOrderView panel;

    UrlDealListener(TradeOrderView tradeOrderView) {
        this.panel = tradeOrderView;
    }

    @Override
    public boolean OnReturenBack() {
        panel.onBack();
        return false;
    }

    @Override
    public boolean OnLoadingUrl(String s, Map map) {
        return false;
    }

    @Override
    public boolean OnFinishCurrentView() {
        return false;
    }

    @Override
    public boolean OnActionStock(String s, String s1) {
        return false;
    }

    @Override
    public boolean OnActionPageType(int ipagetype, String action, Map map) {
        if (panel.globals.toViewGroup(panel.hostView) != null) {
            int pageType = QuoteUtils.mapFieldCode(ipagetype);
            if (pageType == panel.state.pageId) {
                String stockCode = (String) map.get("stockcode");
                if (!QuoteUtils.isEmptyString(stockCode)) {
                    // Posted with runOnUiThread because StockCodeRunnable changes views.
                    AppController.currentActivity.runOnUiThread(new StockCodeRunnable(this, map));
                }
            }   else {
                panel.globals.toViewGroup(panel.hostView).handleAction(
                        panel, pageType, action);
            }
        }
        return false;
    }

    @Override
    public boolean OnActionCall(String s, Map map) {
        return false;
    }
}
