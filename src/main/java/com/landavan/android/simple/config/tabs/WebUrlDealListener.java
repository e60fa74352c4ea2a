/*
 * Handles URL callbacks from the ChatView's web view. Only page-type actions are acted on: they go
 * to the host view group's handleAction with this ChatView as the source, and the method returns
 * true. The other five callbacks do nothing and return false.
 */
package com.landavan.android.simple.config.tabs;

import com.landavan.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

class WebUrlDealListener implements TztWebViewClientUrlDealListener {
    final ChatView chatView;

    WebUrlDealListener(ChatView ac) {
        this.chatView = ac;
    }

    @Override // com.landavan.android.simple.tool.web.TztWebViewClientUrlDealListener
    public boolean OnActionCall(String callType, Map parameters) {
        return false;
    }

    @Override // com.landavan.android.simple.tool.web.TztWebViewClientUrlDealListener
    public boolean OnActionPageType(int pageType, String modelName, Map parameters) {
        // The page type and model name pass through unchanged; the parameters map is not used.
        this.chatView.globals.toViewGroup(this.chatView.hostView).handleAction(this.chatView, pageType, modelName);
        return true;
    }

    @Override // com.landavan.android.simple.tool.web.TztWebViewClientUrlDealListener
    public boolean OnActionStock(String param, String stockName) {
        return false;
    }

    @Override // com.landavan.android.simple.tool.web.TztWebViewClientUrlDealListener
    public boolean OnFinishCurrentView() {
        return false;
    }

    @Override // com.landavan.android.simple.tool.web.TztWebViewClientUrlDealListener
    public boolean OnLoadingUrl(String url, Map parameters) {
        return false;
    }

    @Override // com.landavan.android.simple.tool.web.TztWebViewClientUrlDealListener
    public boolean OnReturenBack() {
        return false;
    }
}
