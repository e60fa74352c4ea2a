/*
 * Checks the radio button whose id equals tabId, recolours every radio button, then activates the
 * page stored under tabId in pageList. Children that are not RadioButtons are skipped. A web page
 * has its JavaScript refresh() function called, and a LayoutBase page is enabled.
 */
package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.RadioButton;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.tool.web.TztWebView;

class TabSelectRunnable implements Runnable {
    final TradeOrderView panel;
    private final int tabId;

    TabSelectRunnable(TradeOrderView tradeOrderView, int i) {
        this.panel = tradeOrderView;
        this.tabId = i;
    }

    @Override
    public void run() {
        for (int i = 0; i < panel.tabRadioGroup.getChildCount(); i++) {
            if (panel.tabRadioGroup.getChildAt(i) instanceof RadioButton) {
                RadioButton radiobutton = (RadioButton) panel.tabRadioGroup.getChildAt(i);
                if (radiobutton.getId() == tabId) {
                    // The matching button is kept in panel.tabButton as the current tab.
                    panel.tabButton = radiobutton;
                    radiobutton.setChecked(true);
                    // With no stock code the selected tab uses colour -1 rather than
                    // highlightTextColor.
                    radiobutton
                            .setTextColor(QuoteUtils.isEmptyString(panel.stockCode) ? -1
                                    : panel.highlightTextColor);
                } else {
                    // Every other radio button gets normalTextColor, so only the checked one
                    // stands out.
                    radiobutton.setTextColor(panel.normalTextColor);
                }
            }
        }

        // pageList is indexed by tab id.
        View view = (View) panel.pageList.get(tabId);
        // A web page whose inner view is null, or a view of any other type, is left unchanged.
        if ((view instanceof TztWebView)
                && ((TztWebView) view).getCurWebView() != null) {
            ((TztWebView) view).getCurWebView().loadUrl(
                    "javascript:refresh();");
        } else if (view instanceof LayoutBase) {
            ((LayoutBase) view).setEnabled(true);
        }
    }
}
