/*
 * Click handler for ZixunTabLayout's first tab that swaps the subscription page back out for the
 * tab 0 web page.
 */
package com.landavan.android.simple.layout.maintab;

import android.view.View;

class ZixunTabListener
        implements View.OnClickListener
{
    final ZixunTabLayout owner;

    ZixunTabListener (ZixunTabLayout mainzixuntablayout)
    {
        owner = mainzixuntablayout;
    }

    @Override
    public void onClick(View view)
    {
        if(owner.currentTab != 0)
        {
            if(owner.subscribeView != null)
            {
                owner.removeView(owner.subscribeView);
            }
            // tradeView is appended after the title bar; isKeyAllowed(0) then records the tab and
            // restyles it.
            owner.addView(owner.tradeView);
            owner.isKeyAllowed(0);
            owner.tracker.onEvent("click", "zixun", "资讯", "js", "精选");
        }
    }
}
