/*
 * Click handler for an indicator cycle button. It ignores clicks that come within the owner's
 * delay of the last accepted one. Otherwise it switches the canvas to the page type parsed from
 * the button's tag and re-highlights the cycle buttons, leaving the last toggle as it is.
 */
package com.landavan.android.simple.layout;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

class TechCycleClickListener implements View.OnClickListener {
   final TechChartLayout owner;

   TechCycleClickListener(TechChartLayout layout)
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
         this.owner.pageView.setPageType(QuoteUtils.parseIntOrDefault(view.getTag().toString()));
      }
      this.owner.updateButtonStates(false);
   }
}
