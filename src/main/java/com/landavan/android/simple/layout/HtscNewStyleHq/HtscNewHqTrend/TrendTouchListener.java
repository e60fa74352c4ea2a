/*
 * Turns gestures on the chart into actions on the owning HistoryTrendIndicator, reading and
 * writing its fields instead of keeping state of its own. A long press sets hasData2 and stops the
 * parent from intercepting touches, so later moves drive the crosshair cursor. On release, the
 * crosshair either stays (page id 1004) or the mode ends, the lock is released and the legend is
 * rebuilt. Taps are tested in order against the two buttons, then the volume chart, then the rest
 * of the chart.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.content.Intent;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.PhoneViewGroup;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineSettingsActivity;
import com.landavan.android.simple.layout.HtscNewStyleHq.gesture.GestureListener;

class TrendTouchListener implements GestureListener {
   final HistoryTrendIndicator owner;

   TrendTouchListener(HistoryTrendIndicator indicator) {
      this.owner = indicator;
   }

   @Override
   public void onLongPress(int x, int y) {
      owner.hasData2 = true;
      // Without this, a scrolling parent could take over the drag and the cursor would stop
      // following the finger.
      owner.bitmapView.getParent().requestDisallowInterceptTouchEvent(true);
      owner.moveCursor(x, y);
   }

   @Override
   public void onLongPressUp(int x, int y) {
      // For page id 1004, the crosshair stays where the finger lifted; every other case leaves
      // crosshair mode.
      if(owner.hasData2 && owner.request.pageId == 1004) {
         this.owner.showCrosshair(x);
      }else {
         owner.hasData2 = false;
         owner.bitmapView.getParent().requestDisallowInterceptTouchEvent(false);
         if(owner.listener != null) {
            owner.listener.refresh();
         }

         // Selects the anchor row plus pendingRow minus one (anchorIndex 10 with pendingRow 5
         // gives 14), then refills the rows and redraws the legend into the buffer.
         owner.selectedRow = owner.anchorIndex + owner.pendingRow - 1;
         owner.fillRows();
         owner.drawTableText(owner.buffer, owner.priceRect, owner.dataRows, owner.appContext.isCreateCode(owner.selectedIndex3) ? "" : owner.periodNames[owner.periodIndex]);
      }

   }

   @Override
   public boolean onMove(int x, int y) {
      boolean handled = false;
      // A move is consumed only in crosshair mode, while isRequested is false and key 0 is not
      // ignored. Returning false lets other handlers take it.
      if(owner.hasData2 && !owner.isRequested && !owner.isKeyIgnored(0)) {
         owner.moveCursor(x, y);
         handled = true;
      }

      return handled;
   }

   @Override
   public void onSecondPointerDown() {
      // A second finger has an effect only while the crosshair is active.
      if(owner.hasData2) {
         owner.showDetail();
      }

   }

   @Override
   public void onCancel() {
      owner.reload();
   }

   @Override
   public void onTap(int outerX, int fingerY) {
      owner.bitmapView.playSoundEffect(0);
      PageConfig screenRect = new PageConfig(0, 0, this.owner.appContext.screenWidth, this.owner.appContext.screenHeight);
      // The two button checks apply only in portrait. In landscape, only the volume chart reacts
      // to taps.
      if(!owner.isLandscape && owner.buttonRects[0] != null && owner.buttonRects[0].contains(outerX, fingerY)) {
         owner.savedFuquanMode = owner.appContext.fuquanMode;
         Intent intent = new Intent();
         if(owner.appContext.isSubscribeCode(owner.selectedIndex3) || owner.appContext.isStatusCode(owner.selectedIndex3)) {
            intent.putExtra("FuquanSettings", true);
         }else {
            intent.putExtra("FuquanSettings", false);
         }

         intent.setClass(AppController.currentActivity, KLineSettingsActivity.class);
         ((PhoneViewGroup)this.owner.appContext.toViewGroup(this.owner.view)).setActivityResultHandler(new HqTrendActivityResultHandler(this));
         // The result handler is registered before the activity starts, and
         // overridePendingTransition(0, 0) opens it without animation.
         AppController.currentActivity.startActivityForResult(intent, 0);
         AppController.currentActivity.overridePendingTransition(0, 0);
      }else if(!owner.isLandscape && owner.buttonRects[1] != null && owner.buttonRects[1].contains(outerX, fingerY)) {
         HqTrendRefreshHandler handler = new HqTrendRefreshHandler(this);
         owner.appContext.showPopup(1702, owner.view, screenRect, owner.appContext.toViewGroup(owner.view), handler);
      }else if(owner.volumeRect != null && owner.volumeRect.contains(outerX, fingerY)) {
         owner.nextIndicator();
         owner.bitmapView.redraw();
         if(this.owner.isLandscape) {
            this.owner.listener.setPeriod(this.owner.appContext.indicatorIndex);
         }
      }else if(!owner.isLandscape) {
         QuoteUtils.writeSetting("PARAM_STOCKCODE", owner.stockCode);
         int pageType = owner.request.pageId;
         owner.appContext.cachedData = owner.quote;
         QuoteUtils.writeSetting("PARAM_PUSH_PageType", new StringBuilder(String.valueOf(pageType)).toString());
         if(this.owner.listener != null && owner.quote != null) {
            owner.listener.load();
         }

         FormEvents f = (FormEvents)((PhoneViewGroup)this.owner.appContext.toViewGroup(this.owner.view)).currentView;
         f.cancelTimer();
      }

   }
}
