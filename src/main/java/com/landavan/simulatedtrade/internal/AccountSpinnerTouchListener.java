/*
 * Opens a popup list of trading accounts when the account field is touched, but only when more
 * than one account row exists. The chosen account comes back through AccountSpinnerCallback.
 */
package com.landavan.simulatedtrade.internal;

import android.view.MotionEvent;
import android.view.View;

import com.landavan.R;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.common.widget.PopupSpinner;

class AccountSpinnerTouchListener implements View.OnTouchListener {
    final JyBuyOrSellView outer;

    AccountSpinnerTouchListener(JyBuyOrSellView outer) { this.outer = outer; }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (outer.accountRows != null && outer.accountRows.length > 1
                && outer.accountRows != null) {
            // The popup spans the page width and shows at most five rows, each unitHeight plus 1
            // dp. With 8 accounts and rows of 40 px plus 3 px, it is 43 * 5 = 215 px tall.
            PageConfig pagecfg = new PageConfig(0, 0, 0, 0);
            pagecfg.width = (outer.pageConfig.getWidth());
            pagecfg.height = ((outer.unitHeight + outer.appConfig.dpToPixels(1))
                    * Math.min(outer.accountRows.length, 5));
            pagecfg.left = (0);
            pagecfg.right = (0);
            int[] piont = new int[2];
            // The popup's top is aligned with the price layout's y position in the window.
            outer.priceLayout.getLocationInWindow(piont);
            pagecfg.top = (piont[1]);
            PopupSpinner ps = new PopupSpinner(outer.getContext(), pagecfg,
                    936, outer.unitHeight,
                    outer.accountRows, outer.accountIndex,
                    new int[1],
                    2,
                    0, new AccountSpinnerCallback(this));
            ps.setItemLayoutRes(R.layout.tzt_widgetspinner_listviewlayout_selsjwt);
            ps.setSelectedLayoutRes(R.layout.trade_simulate_zlt_spinner_item_account);
            ps.setDividerRes(R.drawable.trade_simulate_popup_divider);
            ps.setBackgroundColor(outer.getContext().getResources()
                    .getColor(R.color.bg_white_vr_trade));
            ps.show();
            ps.setIcon(outer.accountSpinner, "tzt_tradeaccount_sel");
            // After the popup shows, the account spinner icon is switched to its selected look.
            outer.setAccountIcon(outer.accountSpinner, true);
        }

        // Returning false lets the touch continue to the view's other handlers.
        return false;
    }
}
