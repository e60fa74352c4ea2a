/*
 * On click, drops the owner's pager reference and then calls setItemChecked(10090, true) on the
 * owner.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import android.view.View;

class ClosePagerClickListener implements View.OnClickListener{
	final SmallHqView owner;			
	ClosePagerClickListener(SmallHqView ref){
		owner = ref;
	}		
	@Override
	public void onClick(View view){
		owner.viewPager=null;
		owner.setItemChecked(10090, true);
	}
}
