/*
 * Click handler for the purchase image on the notice layout. It stores the same page-request
 * parameter as OpenDetailClickListener, then calls the owner's inherited setItemChecked with item
 * 10061 instead of going through switchListener.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

class OpenDetailImageClickListener implements View.OnClickListener {

    final TradeDetailLandscapeView owner;

    OpenDetailImageClickListener(TradeDetailLandscapeView tradedetaillandscapeview){
        owner = tradedetaillandscapeview;
    }

    @Override
    public void onClick(View view)
    {
        QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM", "fullscreen=1&&url=/zlcftajax/sc/zx_xx_xqy.htm?prdt_id=SP0434&proType=4");
        owner.setItemChecked(10061, true);
    }
}
