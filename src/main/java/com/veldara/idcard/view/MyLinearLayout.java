package com.veldara.idcard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {
  private float x = 0.0f;
  public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public MyLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // x is a field, so the ACTION_DOWN value is kept for the following ACTION_MOVE events.
    boolean isIntercept = false;
    int action = ev.getAction();

    // Multi-pointer actions carry index bits and fall to default.
    switch (action) {
    case MotionEvent.ACTION_DOWN:
      System.out.println("onInterceptTouchEvent ACTION_DOWN");
      x = ev.getX();
      break;

    case MotionEvent.ACTION_MOVE:
      System.out.println("onInterceptTouchEvent ACTION_MOVE");
      float dis = Math.abs(x - ev.getX());

      // Moves beyond the touch slop are intercepted. Children get the DOWN, then a
      // CANCEL once the finger moves that far.
      if (dis > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
        isIntercept = true;
      }
      break;

    case MotionEvent.ACTION_UP:
      System.out.println("onInterceptTouchEvent ACTION_UP");
      break;

    default:
      break;
    }
    return isIntercept;
  }
}
