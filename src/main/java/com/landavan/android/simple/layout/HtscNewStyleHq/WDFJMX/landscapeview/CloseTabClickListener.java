/*
 * Closes the enlarged layout through the panel's tab controller, passing the pager's current page
 * index, except that page 3 is passed as page 1.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import android.view.View;

class CloseTabClickListener  implements android.view.View.OnClickListener{	
	 final TradeDetailPanel panel;
		CloseTabClickListener(TradeDetailPanel panel) {
			super();
			this.panel=panel;	
		}

		@Override
		public void onClick(View v) {
			if(this.panel.bigViewPager.getCurrentItem()==3){
			this.panel.tabController.setShowBigWudangLayout(false, 1);
			}else{
			this.panel.tabController.setShowBigWudangLayout(false, this.panel.bigViewPager.getCurrentItem());
			}
		}

}
