/*
 * Forwards WudangLayoutListener callbacks to the owner. The big-layout toggle goes to
 * setBellowMode along with the view height, visibility changes go to resetSdHeight, and events go
 * to the action handler of the host view's group.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import com.landavan.android.simple.tool.Logger;

class WudangLayoutHandler implements WudangLayoutListener {
    final HqTrendLayout owner;

    WudangLayoutHandler(HqTrendLayout layout) {
        owner = layout;
    }

    @Override
    public void setShowBigWudangLayout(boolean visible, int viewHeight) {
        Logger.debug(HqTrendLayout.TAG, "setShowBigWudangLayout bShow = " + visible);
        owner.setBellowMode(visible, viewHeight);
    }

    @Override
    public void setWudangVisible(boolean visible) {
        owner.resetSdHeight(visible);
    }

    @Override
    public void dispatchEvent(int type, String content) {
        // The action handler is the host view's page group, so events are dropped while there is
        // none.
        if (owner.hostView != null && owner.globals.toViewGroup(owner.hostView) != null) {
            // The owner is passed as the source of the action, together with the event type and
            // content unchanged.
            owner.globals.toViewGroup(owner.hostView).handleAction(owner, type, content);
        }
    }
}
