/*
 * Click handler for the second title tab of TradeTabLayout, which shows the holding page or puts
 * it off until an account exists.
 */
package com.landavan.android.simple.layout.maintab;

import android.view.View;

import com.landavan.android.simple.app.AppController;

class HoldingTabListener
        implements View.OnClickListener
{

    final TradeTabLayout owner;

    HoldingTabListener(TradeTabLayout tradetablayout)
    {
        owner = tradetablayout;
    }

    @Override
    public void onClick(View view)
    {
        if(1 != owner.currentTab)
        {
            if(!AppController.hasAccount)
            {
                // No page is swapped here; only the static pendingTab is set before item 10090 is
                // selected.
                owner.pendingTab = 1;
                owner.setItemChecked(10090, true);
            }
            else
            {
                owner.showHoldingView();
                owner.tracker.onEvent("click", "jiaoyi.ccg", "\u4EA4\u6613.\u6301\u4ED3\u80A1", "ccg", "\u6301\u4ED3\u80A1");
            }
        }
    }
}
