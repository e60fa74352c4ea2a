/*
 * Callbacks for a left and right side menu, each passing the menu view when it opens or closes.
 */
package com.landavan.android.simple.tool.scrollerview;

import android.view.View;

public interface MenuStateListener {

   public void onLeftMenuOpened(View leftMenu);

   public void onLeftMenuClosed(View leftMenu);

   public void onRightMenuOpened(View rightMenu);

   public void onRightMenuClosed(View rightMenu);

}
