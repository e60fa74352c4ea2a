/*
 * Lifecycle callbacks attached to the user stock layout's scrollable content views. They show or
 * hide the layout's toolbar and resize the content view to match; onStart does nothing.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.LinearLayout;

import com.landavan.android.simple.ui.LifecycleListener;

class UserStockPanelListener implements LifecycleListener
{

    final UserStockLayout owner;

    UserStockPanelListener(UserStockLayout userstocklayout)
    {
        super();
        owner = userstocklayout;
    }


    @Override
    public void onStart()
    {
    }

    @Override
    public void onStop()
    {
        if(owner.toolbar != null)
        {
            owner.toolbar.setVisibility(View.VISIBLE);
            if(owner.needRelayout)
            {
                owner.needRelayout = false;
                // Grows the content by one getScreenLeft step while onReset grows it by two, the
                // toolbar's full height; both start from the view's current height.
                owner.contentView.setLayoutParams(new LinearLayout.LayoutParams(owner.getContentWidth(), owner.contentView.getHeight() + owner.globals.getScreenLeft()));
            }
        }
    }

    @Override
    public void onReset()
    {
        if(owner.toolbar != null)
        {
            owner.toolbar.setVisibility(View.GONE);
            owner.contentView.setLayoutParams(new LinearLayout.LayoutParams(owner.getContentWidth(), owner.contentView.getHeight() + owner.globals.getScreenLeft() * 2));
        }
    }
}
