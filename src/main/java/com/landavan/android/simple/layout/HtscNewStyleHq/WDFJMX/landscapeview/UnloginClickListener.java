/*
 * Click handler for the not-ready layout. It clears the owner's pager reference, so the owner's
 * next bindData rebuilds the whole layout, then asks switchListener to select item 10090.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import android.view.View;

class UnloginClickListener implements View.OnClickListener {

    final TradeDetailLandscapeView owner;

    UnloginClickListener(TradeDetailLandscapeView tradedetaillandscapeview){
        owner = tradedetaillandscapeview;
    }

    @Override
    public void onClick(View view)
    {
        owner.viewPager = null;
        owner.switchListener.onItemSelected(10090, true);
    }
}
