/*
 * Resets the badge background once, just before its first draw, when width and height are already
 * known.
 */
package com.landavan.weakaccount.widgets.xrecyclerview;

import android.view.ViewTreeObserver;

/**
 * 角标第一次绘制前已有尺寸：此时按宽高重设背景，使圆角为高度或宽度的一半。只执行一次。
 */
class LayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final DragPointView view;

    LayoutPreDrawListener(DragPointView view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        // The listener unregisters itself first so the reset runs on only the first pass.
        // Returning true lets that frame draw.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        view.setBackgroundColor(view.backgroundColor);
        return true;
    }
}
