/*
 * Handles link actions from the popup's web view: page-type actions and URL loads first close the
 * popup, then go to the page that was current when the popup was built, if that page is a
 * LayoutBase. The other callbacks return false.
 */
package com.landavan.android.simple.layout;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

class WebUrlDealListener implements TztWebViewClientUrlDealListener {
    final VideoTipPopupView owner;

    WebUrlDealListener(VideoTipPopupView videoTipPopupView) {
        owner = videoTipPopupView;
    }

    @Override
    public boolean OnActionCall(String tel, Map params) {
        return false;
    }

    /**
     * The popup is closed even when there is no LayoutBase to take the action.
     */
    @Override
    public boolean OnActionPageType(int actionType, String url, Map params) {
        if (owner.popupWindow != null && owner.popupWindow.isShowing()) {
            owner.popupWindow.dismiss();
        }

        // The action goes to the host ViewGroup of the owning page, and its result is returned.
        if (owner.contentView instanceof LayoutBase) {
            return ((LayoutBase) owner.contentView).globals.toViewGroup(
                    ((LayoutBase) owner.contentView).hostView)
                    .handleAction((LayoutBase) owner.contentView, actionType,
                            url);
        } else {
            return false;
        }

    }

    @Override
    public boolean OnActionStock(String marketcode, String stockcode) {
        return false;
    }

    @Override
    public boolean OnFinishCurrentView() {
        return false;
    }

    /**
     * Returns true only when a LayoutBase page took the URL.
     */
    @Override
    public boolean OnLoadingUrl(String url, Map params) {
        if (owner.popupWindow != null && owner.popupWindow.isShowing()) {
            owner.popupWindow.dismiss();
        }
        if (owner.contentView instanceof LayoutBase) {
            // Saves the URL under the key the popup reads when it is built, then checks item 10061
            // on the page.
            QuoteUtils.writeSetting(
                    "PARAM_HTTPSERVER_PARAM", url);
            ((LayoutBase) owner.contentView).setItemChecked(
                    10061, true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean OnReturenBack() {
        return false;
    }
}
