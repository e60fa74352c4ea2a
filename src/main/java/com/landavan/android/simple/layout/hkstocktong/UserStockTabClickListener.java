/*
 * Tab click handler: recolours every TextView in the layout's header row, giving the clicked one
 * the selected colours, then asks the layout to show the tab named by the clicked view's tag. A
 * null view is ignored.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

class UserStockTabClickListener implements View.OnClickListener
{

	final UserStockLayout owner;

    UserStockTabClickListener(UserStockLayout userstocklayout)
    {
        super();
        owner = userstocklayout;
    }


	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}
		// highlights the clicked tab and resets the others
		for (int i = 0; i < owner.headerRow.getChildCount(); i++) {
			if (owner.headerRow.getChildAt(i) instanceof TextView) {
				TextView v = (TextView) owner.headerRow.getChildAt(i);
				if (v != null && v != view) {
					v.setTextColor(owner.normalTextColor);
					v.getPaint().setFlags(
							Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
					v.setBackgroundColor(owner.headerBgColor);
				} else if (v != null && v == view) {
					v.setTextColor(owner.selectedTextColor);
					v.setBackgroundColor(owner.selectedBgColor);
				}
			}
		}
		// The index is always 0; the tab is identified only by its tag string.
		owner.selectTab(0, view.getTag().toString());
	}
}
