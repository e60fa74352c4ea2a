/*
 * Turns any unread-count change into message 94 on the layout's rootHandler, which refreshes the
 * message badge on the handler's thread. The old and new counts are not used.
 */
package com.landavan.android.simple.config.htsccftui.home;

import com.landavan.weakaccount.layout.UnreadCountListener;

/**
 * HomePageLayout 的 UnreadCountListener 子类。
 * 未读消息数变化时发消息 94。
 */
class HomeRefreshCallback implements UnreadCountListener {
    final HomePageLayout activity;

    HomeRefreshCallback(HomePageLayout layout) {
        activity = layout;
    }

    @Override
    public void onUnreadChanged(int oldCount, int newCount) {
        activity.rootHandler.sendEmptyMessage(94);
    }
}
