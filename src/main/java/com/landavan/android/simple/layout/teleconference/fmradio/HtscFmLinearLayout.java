/*
 * LinearLayout that watches vertical drags without consuming them. onInterceptTouchEvent always
 * returns false, so touches still reach the children, and a drag of 200 or more raw pixels calls
 * the TopicScrollListener. dispatchTouchEvent lets the parent resume intercepting at the start and
 * end of each gesture.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 用于处理电台进页面ScrollViews与内层 ListView冲突的解决，从而实现上下拉刷新的功能
 *
 */

public class HtscFmLinearLayout extends LinearLayout {

    private int downY = 0;
    private int currentY = 0;

    private TopicScrollListener scrollListener;

    public HtscFmLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HtscFmLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtscFmLinearLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_DOWN:
                // Re-enabling parent interception on down, up and cancel undoes any
                // requestDisallowInterceptTouchEvent(true) that a child made during the previous
                // gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setScrollListener(TopicScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only ACTION_UP resets the values; after ACTION_CANCEL they stay until the next
                // down overwrites downY.
                downY= 0;
                currentY= 0;
                break;
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the distance does not depend on this
                // layout's own position or scroll.
                downY= (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                currentY= (int) ev.getRawY();
                // Upward drag: down at 900 and current at 650 gives 250, so onRefreshNewest fires,
                // and it fires again on every further move while the gap stays at 200 or more.
                if (downY-currentY>=200 && null != scrollListener) {
                    scrollListener.onRefreshNewest();
                }
                // A downward drag calls onPullDownRefresh only when this layout is scrolled to its
                // top; neither callback runs when no listener is set.
                if (currentY-downY>=200 && this.getScrollY()<=0 && null != scrollListener) {
                    scrollListener.onPullDownRefresh();
                }
                break;
        }
        return false;
    }

}
