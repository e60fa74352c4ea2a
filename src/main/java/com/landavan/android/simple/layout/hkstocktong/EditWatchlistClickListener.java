/*
 * Click handler that first notifies the owning list view's listener with code 60013, then logs the
 * click through the view's data client with fixed category, label and action strings.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

class EditWatchlistClickListener implements View.OnClickListener
{

    final UserStockListView owner;

    EditWatchlistClickListener(UserStockListView userstocklistview)
    {
        super();
        owner = userstocklistview;
    }


    @Override
    public void onClick(View view)
    {
        owner.notifyListener(60013, true);
        owner.dataClient.onEvent("click", "hangqing.zxg", "\u884C\u60C5.\u81EA\u9009\u80A1", "bj", "\u7F16\u8F91");
    }

}
