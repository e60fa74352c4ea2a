/*
 * Pager tap handler: if the panel has a callback, asks it to show the enlarged layout at the page
 * that is current when tapped; with no callback, taps are ignored.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.PagerListener;

class PagerCallbackImpl implements PagerListener {
    final SmallHqView panel;

    PagerCallbackImpl(SmallHqView pnaelSwitch) {
        this.panel = pnaelSwitch;
    }

    @Override
    public void onTap() {

        if (panel.callback != null) {
            panel.callback.setShowBigWudangLayout(true,
                    panel.viewPager.getCurrentItem());
        }

    }
}
