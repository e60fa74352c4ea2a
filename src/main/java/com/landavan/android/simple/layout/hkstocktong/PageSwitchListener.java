package com.landavan.android.simple.layout.hkstocktong;

//Listener interface for page switches
public interface PageSwitchListener {
   public void onPageIndexChanged(int index);
   /**
    * Reports the scroll state as two independent flags.
    */
   public void onStateChanged(boolean dragging, boolean settling);
}
