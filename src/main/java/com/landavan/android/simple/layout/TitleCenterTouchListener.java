/*
 * Records whether each touch on the title centre lands in its right half, for
 * TitleBarClickListener to use as the arrow direction. It does this only while the next button is
 * visible and never consumes the touch.
 */
package com.landavan.android.simple.layout;

import android.view.MotionEvent;
import android.view.View;

class TitleCenterTouchListener implements View.OnTouchListener {
   final TitleBarView owner;

   TitleCenterTouchListener(TitleBarView titleBar)
   {
      this.owner = titleBar;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event)
   {
      if ((this.owner.nextButton == null) || (this.owner.nextButton.getVisibility() != View.VISIBLE))
         return false;
      int i = (int)event.getX();
      // 记录触点是否落在标题右半部分
      this.owner.flagSet = i >= this.owner.titleCenter.getWidth() / 2;
     
      return false;
   }
}
