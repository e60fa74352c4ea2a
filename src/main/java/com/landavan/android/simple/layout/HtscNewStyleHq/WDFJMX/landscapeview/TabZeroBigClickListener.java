/*
 * Switches the panel's pager to page 0; TradeDetailPanel registers it on bigTabLayout2, the second
 * area of the enlarged strip.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import android.view.View;

class TabZeroBigClickListener  implements android.view.View.OnClickListener{
	 final TradeDetailPanel panel;
		TabZeroBigClickListener(TradeDetailPanel panel) {
			super();
			this.panel=panel;	
		}

		@Override
		public void onClick(View v) {
			this.panel.bigViewPager.setCurrentItem(0);
			
		}
}
