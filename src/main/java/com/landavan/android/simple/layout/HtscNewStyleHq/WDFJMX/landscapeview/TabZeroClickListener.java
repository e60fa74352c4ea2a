/*
 * Switches the panel's pager to page 0; TradeDetailPanel registers it on tabLayout2, the second
 * area of the small tab strip.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import android.view.View;

class TabZeroClickListener  implements android.view.View.OnClickListener{
	 final TradeDetailPanel panel;
		TabZeroClickListener(TradeDetailPanel panel) {
			super();
			this.panel=panel;	
		}

		@Override
		public void onClick(View v) {
			this.panel.bigViewPager.setCurrentItem(0);
			
		}
}
