/*
 * Debounces toolbar clicks against a timestamp stored on the layout, then switches pages. Clicks
 * are never reported as consumed.
 */
package com.landavan.android.simple.config.htsccftui.home;

import android.view.View;

import com.landavan.android.simple.layout.ToolbarActionListener;

/**
 * HomePageLayout 的 ToolbarActionListener 子类。
 * 对点击做防抖后分发。
 */
class HomeItemTouchListener implements ToolbarActionListener {
    final HomePageLayout activity;

    HomeItemTouchListener(HomePageLayout layout) {
        activity = layout;
    }

    @Override
    public boolean interceptClick(View arg0, int arg1) {
        // 防止双击多次调用
        if (System.currentTimeMillis() - activity.lastClickTime >= activity.delayMillis) {
            activity.lastClickTime = System.currentTimeMillis();
            activity.switchPage(arg0, arg1);
        }
        return false;
    }

    @Override
    public boolean onItemClick(View v, int arg1) {
        return false;
    }
}
