/*
 * Closes the enlarged layout when its close area is tapped, passing the pager's current page index
 * to the panel's tab controller.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import android.view.View;

class CloseBigClickListener  implements android.view.View.OnClickListener{	
	 final TradeDetailPanel panel;
		CloseBigClickListener(TradeDetailPanel panel) {
			super();
			this.panel=panel;	
		}

		@Override
		public void onClick(View v) {
			this.panel.tabController.setShowBigWudangLayout(false, this.panel.bigViewPager.getCurrentItem());
		}

}
