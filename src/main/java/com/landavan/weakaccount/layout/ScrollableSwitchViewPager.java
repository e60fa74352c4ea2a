/*
 * Touch handling stays with ViewPager; a single flag gates only the final scroll-position change.
 */
package com.landavan.weakaccount.layout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭滚动的ViewPager
 * 当setScrollEnabled函数传入false的时候，scrollTo调用会被忽略，页面不会滚动
 */
class ScrollableSwitchViewPager extends ViewPager {

    private boolean scrollEnabled = true;

    public ScrollableSwitchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableSwitchViewPager(Context context) {
        super(context);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every position change made through scrollTo, whether from a drag or from code such as
        // setCurrentItem, is dropped while the flag is false.
        if (scrollEnabled) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }
}
