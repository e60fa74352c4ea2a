package com.veldara.idcard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {
  public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public MyLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // x is local and reset on every call, so the ACTION_DOWN value is gone before any ACTION_MOVE.
    boolean isIntercept = false;
    int action = ev.getAction();
    float x = 0.0f;

    // Multi-pointer actions carry index bits and fall to default.
    switch (action) {
    case MotionEvent.ACTION_DOWN:
      System.out.println("onInterceptTouchEvent ACTION_DOWN");
      x = ev.getX();
      break;

    case MotionEvent.ACTION_MOVE:
      System.out.println("onInterceptTouchEvent ACTION_MOVE");
      float dis = Math.abs(x - ev.getX());

      // dis is never negative, so every ACTION_MOVE is intercepted. Children get the DOWN, then a
      // CANCEL once the finger moves.
      if (dis >= 0.0f) {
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
