/*
 * Click handler for the last tech-bar button. With the same delay check as the cycle buttons, it
 * sets the canvas page type from the button's tag. It then flips the owner's secondSelected flag
 * and shows the selected or plain cycle background to match.
 */
package com.landavan.android.simple.layout;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

class TechCycleSecondToggleListener implements View.OnClickListener {
	final TechChartLayout owner;

	TechCycleSecondToggleListener(TechChartLayout layout) {
		this.owner = layout;
	}

	@Override
	public void onClick(View view) {
		if (System.currentTimeMillis() - this.owner.lastClickTime < this.owner.delayMillis)
			return;
		this.owner.lastClickTime = System.currentTimeMillis();
		if (this.owner.pageView != null) {
			this.owner.pageView
					.setPageType(QuoteUtils.parseIntOrDefault(view
							.getTag().toString()));
		}
		Drawable d1 = this.owner.getResources().getDrawable(
				QuoteUtils.getDrawableId(this.owner.getContext(),
						"tzttechcyclebg"));
		Drawable d2 = this.owner.getResources().getDrawable(
				QuoteUtils.getDrawableId(this.owner.getContext(),
						"tzttechcyclebg_sel"));
		// Example: after updateButtonStates(true) sets the flag, the first click turns it false
		// and shows the plain background.
		if (this.owner.secondSelected) {
			this.owner.secondSelected = false;
			view.setBackgroundDrawable(d1);
		} else {
			this.owner.secondSelected = true;
			view.setBackgroundDrawable(d2);
		}
	}
}
