package com.landavan.android.simple.layout;

import android.view.MotionEvent;
import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

class NavBackTouchListener implements View.OnTouchListener {
   final TitleBarView owner;

   NavBackTouchListener(TitleBarView titleBar)
   {
      this.owner = titleBar;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event)
   {
      // Down and move show the pressed background and up or cancel restores it, with no page-mode
      // check.
      switch (event.getAction())
      {
      case 0:
      case 2:
         view.setBackgroundResource(QuoteUtils.getDrawableId(this.owner.getContext(), "tzt_navbarbackdownbg"));
         break;
      case 1:
      case 3:
         view.setBackgroundResource(QuoteUtils.getDrawableId(this.owner.getContext(), "tzt_navbarbackbg"));
         break;
      default:
         break;
      }
      // false lets click handling still run.
      return false;
   }
}
