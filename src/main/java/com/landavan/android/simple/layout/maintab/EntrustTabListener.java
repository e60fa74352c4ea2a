/*
 * Click handler for the first title tab of TradeTabLayout: it puts the web trading page back in
 * place of the holding page.
 */
package com.landavan.android.simple.layout.maintab;

import android.view.View;

class EntrustTabListener
        implements View.OnClickListener
{

    final TradeTabLayout owner;

    EntrustTabListener(TradeTabLayout tradetablayout)
    {
        owner = tradetablayout;
    }

    @Override
    public void onClick(View view)
    {
        if(owner.currentTab != 0)
        {
            if(owner.holdingView != null)
            {
                owner.removeView(owner.holdingView);
            }
            // The web page is added back before isKeyAllowed(0), which only records the index and
            // restyles the tabs.
            owner.addView(owner.tradeView);
            owner.isKeyAllowed(0);
            owner.tracker.onEvent("click", "jiaoyi.wtjy", "\u4EA4\u6613.\u59D4\u6258\u4EA4\u6613", "wtjy", "\u59D4\u6258\u4EA4\u6613");
        }
    }
}
