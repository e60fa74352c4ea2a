/*
 * Switches the panel's pager to page 1; TradeDetailPanel registers it on bigTabLayout1, the first
 * tab area of the enlarged strip.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import android.view.View;

class TabOneBigClickListener  implements android.view.View.OnClickListener{
	 final TradeDetailPanel panel;
		TabOneBigClickListener(TradeDetailPanel panel) {
			super();
			this.panel=panel;	
		}

		@Override
		public void onClick(View v) {
			this.panel.bigViewPager.setCurrentItem(1);
			
		}

}
