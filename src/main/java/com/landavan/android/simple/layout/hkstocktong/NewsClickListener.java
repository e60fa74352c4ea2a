/*
 * Click handler that logs the click, then asks the host view group to handle action 10061 with a
 * full-screen news URL. The URL's tradingCode query parameter is the owner's joined stock codes,
 * and owner.refreshListener is passed along as the listener.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

class NewsClickListener implements View.OnClickListener {
    final UserStockListView owner;

    NewsClickListener(UserStockListView userstocklistview) {
        super();
        owner = userstocklistview;
    }

    @Override
    public void onClick(View view) {
        owner.dataClient.onEvent("click", "hangqing.zxg", "行情.自选股",
                "zx", "资讯");
        // Whatever joinStockCodes returns is appended as is after tradingCode=, so an empty string
        // yields a URL ending in tradingCode=.
        String s = owner.joinStockCodes();
        owner.globals.toViewGroup(owner.hostView)
                .handleAction(owner.refreshListener, 10061, (new StringBuilder(
                                "fullscreen=1&&url=/zlcftajax/quotes/news/news.htm?tradingCode="))
                                .append(s).toString()
                );
    }
}
