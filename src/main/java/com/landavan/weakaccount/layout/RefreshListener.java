/*
 * Pull-to-refresh hooks for the account layout: pulling tints the scroll view red, and a refresh
 * reloads account info and schedules message 521 on the layout's uiHandler.
 */
package com.landavan.weakaccount.layout;

import android.graphics.Color;

import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.refresh.OnRefreshListener;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.refresh.PullToRefreshBase;

class RefreshListener implements OnRefreshListener{
    final WeakAccountMineLayout weakAccountMineLayout;
    RefreshListener(WeakAccountMineLayout layout){
        this.weakAccountMineLayout = layout;
    }

    @Override
    public void onRefresh(PullToRefreshBase pullToRefreshBase) {
        weakAccountMineLayout.refreshAccountInfo();
        // The message is posted 3000 ms later whether or not the reload has finished.
        weakAccountMineLayout.uiHandler.sendEmptyMessageDelayed(521, 3000L);
    }

    @Override
    public void onPullStart() {
        this.weakAccountMineLayout.refreshScrollView.setBackgroundColor(Color.parseColor("#b6100d"));
    }
}
