/*
 * Click handler that detaches a tip shown through showInParent from the frame layout above the
 * host view.
 */
package com.landavan.android.simple.tool.softupdatetip;

import android.view.View;

//消失
class TipHideClickListener implements View.OnClickListener{
	final TztSoftUpdateTipView target;
	TipHideClickListener(TztSoftUpdateTipView target){
		this.target=target;
	}
	@Override
	public void onClick(View v) {
		target.removeFromParent();
	}
}
