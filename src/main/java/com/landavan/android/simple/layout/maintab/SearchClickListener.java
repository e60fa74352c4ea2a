/*
 * Click handler for the search icon in TradeTabLayout's title bar; it selects item 1107 on the
 * layout.
 */
package com.landavan.android.simple.layout.maintab;

import android.view.View;

class SearchClickListener
        implements View.OnClickListener
{

    final TradeTabLayout owner;

    SearchClickListener(TradeTabLayout tradetablayout)
    {
        owner = tradetablayout;
    }

    @Override
    public void onClick(View view)
    {
        owner.setItemChecked(1107, true);
    }
}
