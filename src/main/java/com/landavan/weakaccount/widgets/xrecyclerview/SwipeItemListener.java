package com.landavan.weakaccount.widgets.xrecyclerview;

import android.view.View;

/**
 * Told by a SlidingButtonView about its menu: setSelectedView once the menu has opened,
 * onMenuOpened when a touch starts or moves on the row (so another open row can be closed).
 */
public interface SwipeItemListener {

    void setSelectedView(View view);

    void onMenuOpened(SlidingButtonView view);
}
