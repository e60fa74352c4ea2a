/*
 * Click handler that only notifies the owning list view's listener with code 60013; unlike the
 * edit handler, it logs no event.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

class WatchlistRequestClickListener implements View.OnClickListener
{

    final UserStockListView owner;

    WatchlistRequestClickListener(UserStockListView userstocklistview)
    {
        super();
        owner = userstocklistview;
    }


    @Override
    public void onClick(View view)
    {
        owner.notifyListener(60013, true);
    }

}
