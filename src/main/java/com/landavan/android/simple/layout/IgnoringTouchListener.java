/*
 * Touch listener for a title bar that returns false for every event, so touches are never consumed
 * and the view still handles them.
 */
package com.landavan.android.simple.layout;

import android.view.MotionEvent;
import android.view.View;

class IgnoringTouchListener implements View.OnTouchListener
{
  final TitleBarView owner;

  IgnoringTouchListener(TitleBarView titleBar)
  {
    this.owner = titleBar;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    return false;
  }
}
