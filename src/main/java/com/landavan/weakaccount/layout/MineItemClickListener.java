/*
 * On a tapped list row, records the click by the item's content name. Only when a page callback is
 * set does it also log a page event and call login with the item's client key and subtitle.
 */
package com.landavan.weakaccount.layout;

import com.landavan.weakaccount.data.AccountItem;

class MineItemClickListener implements AccountCallback{
    final MineHandler handler;

    MineItemClickListener(MineHandler handler) {
        this.handler=handler;
    }

    @Override
    public void onResult(int pos, AccountItem item) {
        handler.owner.trackMenuClick(item.getContentName());
        if(handler.owner.actionListener != null)
        {
                handler.owner.trackPageEvent("wode2", item.getContentName());
                handler.owner.actionListener.login(item.getClientKey(), item.getSubtitle());
        }
    }
}
