/*
 * With an account present the click refreshes the owner list view at once; otherwise it sets
 * pendingRefresh2 and notifies listener code 10090. In both cases the click is then logged through
 * the data client.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

import com.landavan.android.simple.app.AppController;

class SyncWatchlistClickListener implements View.OnClickListener
{

    final UserStockListView owner;

    SyncWatchlistClickListener(UserStockListView userstocklistview)
    {
        super();
        owner = userstocklistview;
    }


    @Override
    public void onClick(View view)
    {
        if(AppController.hasAccount)
            owner.onRefreshNewest();
        else
        {
            owner.pendingRefresh2 = true;
            owner.notifyListener(10090, true);
        }
        owner.dataClient.onEvent("click", "hangqing.zxg", "\u884C\u60C5.\u81EA\u9009\u80A1", "tbzxg", "\u540C\u6B65\u81EA\u9009\u80A1");
    }

}
