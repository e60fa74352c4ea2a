/*
 * Passes a tap on the data panel to the view's FloatActionListener with its clickUrl; without a
 * listener the tap is ignored.
 */
package com.landavan.common.widget;

import android.view.View;

class FloatDataClickListener implements View.OnClickListener {
    final HtscLotteryFloatView view;

    FloatDataClickListener(HtscLotteryFloatView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null)
            view.listener.onClickUrl(view.clickUrl);
    }
}
