/*
 * Click handler for ZixunTabLayout's second tab: it shows the subscription page, or records the
 * request when there is no account.
 */
package com.landavan.android.simple.layout.maintab;

import android.view.View;

import com.landavan.android.simple.app.AppController;

class ZixunSubscribeListener
        implements View.OnClickListener
{

    final ZixunTabLayout owner;

    ZixunSubscribeListener(ZixunTabLayout mainzixuntablayout)
    {
        owner = mainzixuntablayout;
    }

    @Override
    public void onClick(View view)
    {
        if(1 != owner.currentTab)
        {
            // The event is logged before the account check, so deferred attempts are counted as
            // well.
            owner.tracker.onEvent("click", "zixun", "资讯", "dy", "订阅");
            if(!AppController.hasAccount)
            {
                owner.pendingTab = 1;
                owner.setItemChecked(10090, true);
            }
            else
            {
                owner.showSubscribeView();
            }
        }
    }
}
