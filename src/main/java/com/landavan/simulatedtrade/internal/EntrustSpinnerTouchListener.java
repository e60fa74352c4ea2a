/*
 * On touch, flags that the order type is changing, loads the types for the current market, and
 * shows them in a popup. The choice returns through EntrustSpinnerCallback, which clears the flag.
 */
package com.landavan.simulatedtrade.internal;

import android.view.MotionEvent;
import android.view.View;

import com.landavan.R;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.common.widget.PopupSpinner;

class EntrustSpinnerTouchListener implements View.OnTouchListener {
    final JyBuyOrSellView outer;

    EntrustSpinnerTouchListener(JyBuyOrSellView outer) { this.outer = outer; }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        outer.orderTypeChanging = true;
        outer.initOrderTypes(outer.marketCode);
        // If no types load, no popup opens and orderTypeChanging stays true.
        if (outer.orderTypes != null) {
            PageConfig pagecfg = new PageConfig(0, 0, 0, 0);
            // The popup is inset by scaled5 on both sides and starts one unitHeight below the
            // entrust layout.
            pagecfg.width = (outer.pageConfig.getWidth()
                    - JyBuyOrSellView.scaled5);
            pagecfg.left = (JyBuyOrSellView.scaled5);
            pagecfg.right = (JyBuyOrSellView.scaled5);
            int[] piont = new int[2];
            int[] piont1 = new int[2];
            outer.stockLayout.getLocationInWindow(piont);
            outer.weituoLayout.getLocationInWindow(piont1);
            pagecfg.top = (piont1[1] + outer.unitHeight);
            // The height is the smaller of two values: the page space left below the top, measured
            // from the stock layout, and up to five rows of unitHeight plus 1 dp. For example,
            // page 800, offset 300 and 3 types at 43 px give min(500, 129) = 129.
            pagecfg.height = (Math.min(outer.pageConfig.getHeight() - (pagecfg.top - piont[1]),
                    (outer.unitHeight + outer.appConfig.dpToPixels(1))
                            * Math.min(outer.orderTypes.length, 5)));
            PopupSpinner ps = new PopupSpinner(outer.getContext(), pagecfg,
                    936, outer.unitHeight,
                    outer.orderTypes, outer.orderTypeIndex, new int[1],
                    2, 0, new EntrustSpinnerCallback(this));
            ps.setItemLayoutRes(R.layout.tzt_widgetspinner_listviewlayout_selsjwt);
            ps.setSelectedLayoutRes(R.layout.trade_simulate_zlt_spinner_item);
            ps.setDividerRes(R.drawable.trade_simulate_popup_divider);
            ps.setBackgroundColor(outer.getContext().getResources()
                    .getColor(R.color.bg_white_vr_trade));
            ps.show();
            ps.setIcon(outer.weituoSpinner, "tzt_jyaccount_sjwtsel");
            // Once shown, the entrust spinner icon is switched to its selected look.
            outer.setWeituoIcon(outer.weituoSpinner, true);
        }
        return false;
    }
}
