/*
 * Click handler for the purchase text on the notice layout. It first stores a page-request
 * parameter under PARAM_HTTPSERVER_PARAM, then asks the owner's switchListener to select item
 * 10061, so the write always comes before the selection.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

class OpenDetailClickListener implements View.OnClickListener {

    final TradeDetailLandscapeView owner;

    OpenDetailClickListener(TradeDetailLandscapeView tradedetaillandscapeview){
        owner = tradedetaillandscapeview;
    }

    @Override
    public void onClick(View view)
    {
        QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM", "fullscreen=1&&url=/zlcftajax/sc/zx_xx_xqy.htm?prdt_id=SP0434&proType=4");
        owner.switchListener.onItemSelected(10061, true);
    }
}
