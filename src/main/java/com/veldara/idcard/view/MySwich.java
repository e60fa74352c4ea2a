/*
 * A ToggleButton that passes each touch event to its TouchHandler, when one is set, instead of
 * handling it itself.
 */
package com.veldara.idcard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ToggleButton;

public class MySwich extends ToggleButton {

  private boolean enabled = false;
  private TouchHandler touchHandler;

  public MySwich(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public MySwich(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (touchHandler != null) {
      touchHandler.handleTouch(event);
    }
    // Returning false leaves the event unconsumed and skips the toggle's own touch handling.
    return false;
  }
}
