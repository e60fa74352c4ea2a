/*
 * Callback that MySwich calls with each touch event it receives.
 */
package com.veldara.idcard.view;

import android.view.MotionEvent;

public interface TouchHandler {
  public void handleTouch(MotionEvent m);
}
