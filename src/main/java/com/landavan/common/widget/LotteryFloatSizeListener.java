package com.landavan.common.widget;

/**
 * Resizes the float's window. onCollapse sets the width to -1, the value of
 * WindowManager.LayoutParams.MATCH_PARENT, and onCollapsed restores the 60dp width set in the
 * manager's constructor. Both push the change with updateViewLayout, so the float view must be
 * attached to the window at that moment.
 */
class LotteryFloatSizeListener implements FloatVisibilityListener {
    final LotteryFloatManager manager;

    LotteryFloatSizeListener(LotteryFloatManager lotteryFloatManager) {
        this.manager = lotteryFloatManager;
    }

    @Override // com.landavan.common.widget.FloatVisibilityListener
    public void onCollapse() {
        LotteryFloatManager lotteryFloatManager = this.manager;
        lotteryFloatManager.layoutParams.width = -1;
        LotteryFloatManager.windowManager.updateViewLayout(lotteryFloatManager.floatView, lotteryFloatManager.layoutParams);
    }

    @Override // com.landavan.common.widget.FloatVisibilityListener
    public void onCollapsed() {
        LotteryFloatManager lotteryFloatManager = this.manager;
        lotteryFloatManager.layoutParams.width = LotteryFloatManager.dpToPx(lotteryFloatManager.context, 60.0f);
        LotteryFloatManager.windowManager.updateViewLayout(lotteryFloatManager.floatView, lotteryFloatManager.layoutParams);
    }
}
