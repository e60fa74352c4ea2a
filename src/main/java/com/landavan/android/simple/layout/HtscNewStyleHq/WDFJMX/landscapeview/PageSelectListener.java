/*
 * On a tap, when a callback is set, asks it to show the big layout at the pager's current page.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.PagerListener;

class PageSelectListener implements PagerListener{
	final SmallHqView owner;			
	PageSelectListener(SmallHqView ref){
		owner = ref;
	}		
	@Override
	public void onTap(){
		if(owner.callback!=null){
			// The owner's viewPager must be non-null here, since its current item is read
			// directly.
			owner.callback.setShowBigWudangLayout(true,owner.viewPager.getCurrentItem());
		}
	}
}
