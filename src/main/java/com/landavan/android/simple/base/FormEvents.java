/*
 * Callback contract between a form and the rest of the app, adding to StoreCodec the hooks for
 * keys, touch, scrolling, commands, page loads, dialogs, loading state, focus, pausing and timer
 * cancelling. FormBase2 implements all of them, many with empty bodies.
 */
package com.landavan.android.simple.base;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public abstract interface FormEvents
  extends StoreCodec
{
  public abstract void onScrolled(int x, int y);
  
  public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
  
  public abstract void showDialog2(int code, String detail, String message, int gravity);
  
  public abstract void onCommand(KeyButton keyButton);
  
  public abstract void onPageLoaded(PageConfig pageConfig, String text);
  
  public abstract void setLoading(boolean loading);
  
  public abstract boolean onKeyAction(int keyCode);
  
  public abstract void onBack();
  
  public abstract void onSelectItem(int index);
  
  public abstract void onFocusChanged(boolean focused);
  
  public abstract View getView();
  
  public abstract void refresh2();
  
  public abstract void onPause();
  
  public abstract void onDataChanged();
  
  public abstract boolean onKeyDown(int keyCode, KeyEvent event);
  
  public abstract boolean onKeyUp(int keyCode, KeyEvent event);
  
  public abstract boolean onTouchEvent(MotionEvent event);
  
  public abstract void cancelTimer();
  
  /**
   * FormBase2 answers with the page id of its current request.
   */
  public abstract int getCurrentType();
}
