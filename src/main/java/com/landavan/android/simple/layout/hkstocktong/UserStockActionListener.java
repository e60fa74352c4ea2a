/*
 * Maps the user stock layout's three toolbar buttons, identified by tag, to setItemChecked calls:
 * left and center pass 1518, right passes 1107, and any other tag does nothing.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

class UserStockActionListener implements View.OnClickListener
{

    final UserStockLayout owner;

    UserStockActionListener(UserStockLayout userstocklayout)
    {
        super();
        owner = userstocklayout;
    }


    @Override
    public void onClick(View view)
    {
        if(view == null)
            return;
        String s = view.getTag().toString();
        if(s.equals("left"))
            owner.setItemChecked(1518, true);
        else
        if(s.equals("center"))
            owner.setItemChecked(1518, true);
        else
        if(s.equals("right"))
            owner.setItemChecked(1107, true);
    }
}
