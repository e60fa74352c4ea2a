/*
 * Connects the FAQ web view's callbacks to the page host. Stock actions with a non-empty string
 * and page-type actions go to the host view group's handleUrl and handleAction, and call actions
 * to callPhone; each is skipped when toViewGroup gives null. The back, URL-loading and finish
 * callbacks return false.
 */
package com.landavan.feedback;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

class WebUrlListener implements TztWebViewClientUrlDealListener {

    final FeedbackLayout owner;

    WebUrlListener(FeedbackLayout feedbackLayout) {
        owner = feedbackLayout;
    }

    @Override
    public boolean OnReturenBack() {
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
    public boolean OnActionStock(String s, String s2) {
        if (!QuoteUtils.isEmptyString(s)) {
            if (owner.globals.toViewGroup(owner.hostView) != null) {
                owner.globals.toViewGroup(owner.hostView).handleUrl(owner, s);
            }
            // Returns true for any non-empty string, whether or not a host view group was found.
            return true;
        }
        return false;
    }

    @Override
    public boolean OnActionPageType(int i, String s, Map map) {
        if (owner.globals.toViewGroup(owner.hostView) != null) {
            owner.globals.toViewGroup(owner.hostView).handleAction(owner, i, s);
        }
        // Returns false even after handing the action on.
        return false;
    }

    @Override
    public boolean OnActionCall(String s, Map map) {
        if (owner.globals.toViewGroup(owner.hostView) != null) {
            // The host's callPhone result is returned as this callback's result.
            return owner.globals.toViewGroup(owner.hostView).callPhone(s);
        }
        return false;
    }
}
