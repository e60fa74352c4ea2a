/*
 * Routes title-bar clicks of a TitleFlowForm: back goes to onBack, the arrows step left or right,
 * and a title tap steps in the direction TitleTouchListener recorded. Back and title taps are
 * ignored while the host shows a blocking view.
 */
package com.landavan.android.simple.hq;

import android.view.View;

class TitleClickListener implements View.OnClickListener {
	final TitleFlowForm owner;

	TitleClickListener(TitleFlowForm owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (view != null) {
			if (view == owner.backButton) {
				if (owner.globals.isBlockingViewVisible(owner.hostView)) {
					return;
				}
				owner.onBack();
			} else if (view == owner.leftButton2) {
				owner.onArrowClicked(owner.leftButton2, false);
			} else if (view == owner.rightButton2) {
				owner.onArrowClicked(owner.leftButton2, true);
			}else if (view==owner.titleText){
				if (owner.globals.isBlockingViewVisible(owner.hostView)) {
					return;
				}
				owner.onArrowClicked(owner.rightButton2, owner.touchOnRight); 
			} 
		}
	}
}
