/*
 * Switches the panel's pager to page 1; TradeDetailPanel registers it on tabLayout1, the first
 * area of the small tab strip.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import android.view.View;

class TabOneClickListener  implements android.view.View.OnClickListener{
	 final TradeDetailPanel panel;
		TabOneClickListener(TradeDetailPanel panel) {
			super();
			this.panel=panel;	
		}

		@Override
		public void onClick(View v) {
			this.panel.bigViewPager.setCurrentItem(1);
		}

}
