/*
 * Gesture handler for the trend chart, driving the crosshair cursor and tap actions. A long press
 * turns cursorActive on, stops the parent from intercepting touches and draws the crosshair. Moves
 * keep drawing it while it is on. Releasing the press turns the cursor off, hands interception
 * back to the parent and asks the style listener to refresh. A tap can close the chart, open the
 * full view, or flip toggleIndex in the lower area.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.view.SoundEffectConstants;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.PhoneViewGroup;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.layout.HtscNewStyleHq.gesture.GestureListener;

class TrendTouchListener2 implements GestureListener {
    final HqTrendView owner;
    TrendTouchListener2(HqTrendView owner) { this.owner = owner; }
    @Override
    public void onSecondPointerDown() {
    }
    @Override
    public void onLongPress(int x, int y) {
        // No crosshair without chart data. On page 1023, there is also none when isCreateCode
        // accepts the market type. A cursor that is already active is not restarted.
        if (this.owner.chartRenderer != null)
            if (this.owner.request.pageId != 1023 || !AppController.getInstance().isCreateCode(this.owner.chartRenderer.getMarketType()))
                if (!this.owner.cursorActive) {
                    this.owner.cursorActive = true;
                    owner.view.getParent().requestDisallowInterceptTouchEvent(true);
                    this.owner.onChartTouch(x, y);// 展示十字星
                }
    }
    @Override
    public void onLongPressUp(int x, int y) {
        this.owner.cursorActive = false;
        owner.view.getParent().requestDisallowInterceptTouchEvent(false);
        if (this.owner.styleConfig != null)
            this.owner.styleConfig.refresh();// 没有十字星之后刷新一次样式
    }
    @Override
    public boolean onMove(int x, int y) {
        if (this.owner.cursorActive) {
            // A move is consumed only while the cursor is on and isKeyBlocked(0) is false.
            // Returning false leaves the move to other handling.
            if (!this.owner.isKeyBlocked(0)) {
                this.owner.onChartTouch(x, y);
                return true;
            }
        }
        return false;
    }
    @Override
    public void onCancel() {
        // Cancel clears the cursor state and hides the overlay lists before redrawing.
        this.owner.cursorActive = false;
        this.owner.hqStyle.setListsVisible(false);
        this.owner.hqStyle.invalidate();
    }
    @Override
    public void onTap(int x, int y) {
        owner.view.playSoundEffect(SoundEffectConstants.CLICK);
        // On page 1003, a tap in the upper area closes the chart, but only with hits enabled and
        // outside secondary mode. Otherwise, outside secondary mode and with no cursor, the tap
        // opens the full view. The code and page id are saved to settings, the chart data is
        // cached on appContext, load is called, and the hosting form's timer is cancelled.
        if (this.owner.upperHitArea != null && this.owner.upperHitArea.contains(x, y)
                && this.owner.hitEnabled && !this.owner.secondaryMode
                && this.owner.request.pageId == 1003) {
            if (this.owner.styleConfig != null) {
                this.owner.styleConfig.onClose();
            }
        } else if (!this.owner.secondaryMode && !this.owner.cursorActive
                && this.owner.styleConfig != null) {
            QuoteUtils.writeSetting("PARAM_STOCKCODE",this.owner.currentStockCode);
            // Without chart data the tap stops here, after the stock code has already been
            // written.
            if (this.owner.chartRenderer == null)
                return;
            int ret = this.owner.request.pageId;
            this.owner.appContext.cachedData = this.owner.chartRenderer;
            QuoteUtils.writeSetting("PARAM_PUSH_PageType"
                    ,new StringBuilder()
                    .append(ret)
                    .toString());
            if (this.owner.styleConfig != null) {
                this.owner.styleConfig.load();
            }
            PhoneViewGroup ptl = (PhoneViewGroup) this.owner.appContext.toViewGroup(this.owner.view);
            // The hosting group's current view is expected to implement FormEvents.
            FormEvents en = (FormEvents) ptl.currentView;
            en.cancelTimer();
        }
        // Both checks above require that secondary mode is off, so in secondary mode this is the
        // only tap action. toggleIndex alternates between 0 and 1, for example (1+1)%2 = 0, and
        // the bitmap is then redrawn.
        if (this.owner.lowerHitArea != null && this.owner.lowerHitArea.contains(x, y)
                && this.owner.hitEnabled && this.owner.secondaryMode
                && this.owner.request.pageId == 1003) {
            this.owner.toggleIndex = (this.owner.toggleIndex + 1) % 2;
            this.owner.bitmapView.redraw();
        }
    }
}
