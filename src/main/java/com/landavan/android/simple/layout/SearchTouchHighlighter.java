/*
 * Swaps a title bar view's background between tzt_titlesearchdown on touch down or move and
 * tzt_titlesearch on up or cancel. It always returns false, so the touch still reaches the view's
 * own handling and click listeners.
 */
package com.landavan.android.simple.layout;

import android.view.MotionEvent;
import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;

class SearchTouchHighlighter implements View.OnTouchListener {
   final TitleBarView owner;

   SearchTouchHighlighter(TitleBarView titleBar)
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
         view.setBackgroundResource(QuoteUtils.getDrawableId(this.owner.getContext(), "tzt_titlesearchdown"));
         break;
      case 1:
      case 3:
         view.setBackgroundResource(QuoteUtils.getDrawableId(this.owner.getContext(), "tzt_titlesearch"));
         break;
      case 2:
         view.setBackgroundResource(QuoteUtils.getDrawableId(this.owner.getContext(), "tzt_titlesearchdown"));
         break;
      default:
         break;
      }
      return false;
   }
}
