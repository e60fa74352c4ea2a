/*
 * Click handler that logs a click event through the owning list view's data client with fixed
 * category, label and action strings, then notifies the view's listener with code 1107.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

class AddWatchlistClickListener implements View.OnClickListener
{

    final UserStockListView owner;

    AddWatchlistClickListener(UserStockListView userstocklistview)
    {
        super();
        owner = userstocklistview;
    }


    @Override
    public void onClick(View view)
    {
        owner.dataClient.onEvent("click", "hangqing.zxg", "\u884C\u60C5.\u81EA\u9009\u80A1", "tjzxg", "\u6DFB\u52A0\u81EA\u9009\u80A1");
        owner.notifyListener(1107, true);
    }

}
