/*
 * Click handler that moves the owning panel's pager to page 1, the trade-detail page. It needs the
 * owner's pager to be bound first.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import android.view.View;

class MingxiTabClickListener implements View.OnClickListener {

    final TradeDetailLandscapeView owner;

    MingxiTabClickListener(TradeDetailLandscapeView tradedetaillandscapeview){
        owner = tradedetaillandscapeview;
    }

    @Override
    public void onClick(View view)
    {
        owner.viewPager.setCurrentItem(1);
    }
}
