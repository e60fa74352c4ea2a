/*
 * Handles URL actions raised in the left frame web view of a WebPageView. Back requests return to
 * the host. A non-empty stock code becomes the page history as a StockItem and checks item 1600.
 * Page-type actions go to the page and then to the host view group, and call actions go to that
 * group's callPhone. The loading and finish callbacks always return false.
 */
package com.landavan.android.simple.layout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

class SimplePageUrlListener implements TztWebViewClientUrlDealListener {
    final WebPageView outer;

    SimplePageUrlListener(WebPageView outer2) {
        outer = outer2;
    }

    @Override
    public boolean OnReturenBack() {
        outer.goBackToHost();
        return false;
    }

    @Override
    public boolean OnLoadingUrl(String url, Map urlParams) {
        return false;
    }

    @Override
    public boolean OnFinishCurrentView() {
        return false;
    }

    @Override
    public boolean OnActionStock(String param1, String param2) {
        boolean result = false;
        if (!QuoteUtils.isEmptyString(param1)) {
            int type = 0;
            AppController.pageHistory = new StockItem(param1, type);
            outer.setItemChecked(1600, true);
            result = true;
        }
        return result;
    }

    @Override
    public boolean OnActionPageType(int pageType, String url, Map urlParams) {
        // Unlike PageUrlActionListener, the action is tried against m_vLeftFrameChangeWebView. The
        // host group sees it only when the page does not handle it, and true is returned either
        // way.
        if (!outer.handleUrlAction(pageType, url, urlParams, outer.m_vLeftFrameChangeWebView)) {
            if (outer.globals.toViewGroup(outer.hostView) != null) {
                outer.globals.toViewGroup(outer.hostView).handleAction(outer, pageType, url);
            }
        }
        return true;
    }

    @Override
    public boolean OnActionCall(String url, Map urlParams) {
        boolean result = false;
        if (outer.globals.toViewGroup(outer.hostView) != null) {
            result = outer.globals.toViewGroup(outer.hostView).callPhone(url);
        }
        return result;
    }

}
