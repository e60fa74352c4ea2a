/*
 * Handles the owner's pull-to-refresh gesture. A refresh forces a reload with the callback's login
 * type when a callback exists, then sends message 92 to the global root handler and ends the
 * refresh animation at once, without waiting for any reply. Starting a pull sets the red
 * background.
 */
package com.landavan.weakaccount.layout;

import android.graphics.Color;

import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.refresh.OnRefreshListener;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.refresh.PullToRefreshBase;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

class MineRefreshListener implements OnRefreshListener {
    final WeakAccountMineView owner;

    MineRefreshListener(WeakAccountMineView owner) {
        this.owner=owner;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if(owner.actionListener != null)
        {
            owner.refresh(owner.actionListener.getLoginType(), true);
        }
        ApplicationGlobal.rootHandler.sendEmptyMessage(92);
        owner.scrollView7.onRefreshComplete();
    }

    @Override
    public void onPullStart() {
        owner.scrollView7.setBackgroundColor(Color.parseColor("#df2424"));
    }
}
