/*
 * Focus listener that resets a title bar view's background to tzt_navbarbackbg, looked up by name
 * through the owner's context, when the view loses focus; gaining focus changes nothing.
 */
package com.landavan.android.simple.layout;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

class NavBackFocusListener implements View.OnFocusChangeListener {
   final TitleBarView owner;

   NavBackFocusListener(TitleBarView titleBar)
   {
      this.owner = titleBar;
   }

   @Override
   public void onFocusChange(View view, boolean hasFocus)
   {
      if (hasFocus)
         return;
      view.setBackgroundResource(QuoteUtils.getDrawableId(this.owner.getContext(), "tzt_navbarbackbg"));
   }
}
