/*
 * Click handler for the second-to-last tech-bar button. With the same delay check as the cycle
 * buttons, it sets the canvas page type from the button's tag. It then flips the owner's selected
 * flag and shows the selected or plain cycle background to match.
 */
package com.landavan.android.simple.layout;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

class TechCycleToggleListener implements View.OnClickListener {
   final TechChartLayout owner;

   TechCycleToggleListener(TechChartLayout layout)
   {
      this.owner = layout;
   }

   @Override
   public void onClick(View view)
   {
      if (System.currentTimeMillis() - this.owner.lastClickTime < this.owner.delayMillis)
         return;
      this.owner.lastClickTime = System.currentTimeMillis();
      if (this.owner.pageView != null)
      {
			this.owner.pageView.setPageType(QuoteUtils
					.parseIntOrDefault(view.getTag().toString()));
      }
		Drawable d1 = this.owner.getResources().getDrawable(
				QuoteUtils.getDrawableId(this.owner.getContext(),
						"tzttechcyclebg"));
		Drawable d2 = this.owner.getResources().getDrawable(
				QuoteUtils.getDrawableId(this.owner.getContext(),
						"tzttechcyclebg_sel"));
		// updateButtonStates never sets this flag, so it starts false and the first click shows
		// the selected background.
		if (this.owner.selected) {
			this.owner.selected = false;
			view.setBackgroundDrawable(d1);
		} else {
			this.owner.selected = true;
			view.setBackgroundDrawable(d2);
		}
   }
}
