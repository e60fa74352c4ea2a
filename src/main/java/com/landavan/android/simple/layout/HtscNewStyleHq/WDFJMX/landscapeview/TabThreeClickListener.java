/*
 * Switches the panel's pager to page 3; TradeDetailPanel registers it on tabLayout4, the fourth
 * area of the small tab strip.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import android.view.View;

class TabThreeClickListener  implements android.view.View.OnClickListener{
	 final TradeDetailPanel panel;
		TabThreeClickListener(TradeDetailPanel panel) {
			super();
			this.panel=panel;	
		}

		@Override
		public void onClick(View v) {
			this.panel.bigViewPager.setCurrentItem(3);
		}

}
