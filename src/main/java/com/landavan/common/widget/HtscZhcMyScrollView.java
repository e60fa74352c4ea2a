/*
 * A ScrollView whose onInterceptTouchEvent returns true on every path, logging each phase, so
 * child views do not receive the gesture and the ScrollView handles it itself. It records where
 * the finger went down for a vertical slop check.
 */
package com.landavan.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.landavan.android.simple.tool.Logger;

public class HtscZhcMyScrollView extends ScrollView {
    private int downX;
    private int downY;
    /**
     * Platform touch slop in pixels for this device, read in each constructor.
     */
    private int touchSlop;// 定义滚动临界值

    public HtscZhcMyScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public HtscZhcMyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public HtscZhcMyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {


        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.debug("zhc", "scroll_down");
                // Raw screen coordinates are stored, so later moves compare against a fixed point
                // even as the view scrolls.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                Logger.debug("zhc", "scroll_move");
                // Moves within touchSlop of downY are logged; both outcomes return true.
                if (Math.abs((int) ev.getRawY() - downY)
                        <= touchSlop) {
                    Logger.debug("zhc", "scroll_up");
                    return true;
                }
                // 当滑动 距离大于临界值时，拦截该事件
                return true;
            case MotionEvent.ACTION_UP:
                Logger.debug("zhc", "scroll_up");
                break;

        }
        // Every other action, including ACTION_UP, also returns true.
        return true;
    }
}
