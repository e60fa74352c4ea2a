/*
 * Switches the panel's pager to page 2; TradeDetailPanel registers it on tabLayout3, the third
 * area of the small tab strip.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import android.view.View;

class TabTwoClickListener  implements android.view.View.OnClickListener{
	 final TradeDetailPanel panel;
		TabTwoClickListener(TradeDetailPanel panel) {
			super();
			this.panel=panel;	
		}

		@Override
		public void onClick(View v) {
			this.panel.bigViewPager.setCurrentItem(2);
		}
}
