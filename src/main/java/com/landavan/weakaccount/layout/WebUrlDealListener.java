/*
 * Routes requests from the owner's web view to the view group that the owner's globals resolve for
 * its host view. Stock codes and page-type actions are passed to that group, and call requests
 * return the group's callPhone result, or false when no group is found. Back, URL-loading and
 * finish requests always return false.
 */
package com.landavan.weakaccount.layout;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

class WebUrlDealListener implements TztWebViewClientUrlDealListener {
    final WeakAccountMineView owner;

    @Override
    public boolean OnReturenBack() {
        return false;
    }

    @Override
    public boolean OnLoadingUrl(String url, Map params) {
        return false;
    }

    @Override
    public boolean OnFinishCurrentView() {
        return false;
    }

    //股票代码跳转
    @Override
    public boolean OnActionStock(String stockCode, String stockName) {
        // An empty stock code returns false. A non-empty one returns true even when no view group
        // is found, so it counts as handled either way.
        if(!QuoteUtils.isEmptyString(stockCode)) {
            if(owner.globals.toViewGroup(owner.hostView) != null) {
                owner.globals.toViewGroup(owner.hostView).handleUrl(owner, stockCode);
            }
            return true;
        } else {
            return false;
        }
    }
    //页面跳转
    @Override
    public boolean OnActionPageType(int pageType, String param, Map params) {
        // Returns false even after the group has handled the action.
        if(owner.globals.toViewGroup(owner.hostView) != null) {
            owner.globals.toViewGroup(owner.hostView).handleAction(owner, pageType, param);
        }
        return false;
    }
    //调用接口
    @Override
    public boolean OnActionCall(String param, Map params) {
        return owner.globals.toViewGroup(owner.hostView) != null?
                owner.globals.toViewGroup(owner.hostView).callPhone(param): false;
    }
    WebUrlDealListener(WeakAccountMineView owner) {
        this.owner=owner;
    }
}
