/*
 * Switches the panel's pager to page 3; TradeDetailPanel registers it on bigSection4Layout, the
 * fourth area of the enlarged strip.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import android.view.View;

class TabThreeBigClickListener  implements android.view.View.OnClickListener{
	 final TradeDetailPanel panel;
		TabThreeBigClickListener(TradeDetailPanel panel) {
			super();
			this.panel=panel;	
		}

		@Override
		public void onClick(View v) {
			this.panel.bigViewPager.setCurrentItem(3);
		}

}
