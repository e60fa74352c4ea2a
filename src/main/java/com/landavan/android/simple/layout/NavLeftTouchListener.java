/*
 * Swaps a title bar view's background between the pressed and normal left navigation drawables. It
 * shows the pressed one on touch down and move, and the normal one on up or cancel. It always
 * returns false, so the touch still reaches the view's own handling and click listeners.
 */
package com.landavan.android.simple.layout;

import android.view.MotionEvent;
import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;

class NavLeftTouchListener implements View.OnTouchListener {
   final TitleBarView owner;

   NavLeftTouchListener(TitleBarView titleBar)
   {
      this.owner = titleBar;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event)
   {
      // In page modes 1600 and 1602 the background is left untouched.
      if ((AppController.appState.pageMode == 1600) || (AppController.appState.pageMode == 1602))
         return false;
      switch (event.getAction())
      {
      case 0:
         view.setBackgroundResource(QuoteUtils.getDrawableId(this.owner.getContext(), "tzt_navbardownleftbg"));
         break;
      case 1:
      case 3:
         view.setBackgroundResource(QuoteUtils.getDrawableId(this.owner.getContext(), "tzt_navbarleftbg"));
         break;
      case 2:
         view.setBackgroundResource(QuoteUtils.getDrawableId(this.owner.getContext(), "tzt_navbardownleftbg"));
         break;
      default:
         break;
      }
      return false;
   }
}
