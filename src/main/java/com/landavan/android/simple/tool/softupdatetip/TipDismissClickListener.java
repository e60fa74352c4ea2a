/*
 * Click handler that detaches a tip shown through showInLayout from the layout it was attached to.
 */
package com.landavan.android.simple.tool.softupdatetip;

import android.view.View;

//点击消失
class TipDismissClickListener implements View.OnClickListener{
		final TztSoftUpdateTipView target;
		TipDismissClickListener(TztSoftUpdateTipView target){
			this.target=target;
		}
		@Override
		public void onClick(View v) {
			target.removeFromRoot();
		}
}
