/*
 * Turns a tab check into a page switch by using the checked RadioButton id as the ViewPager index.
 * This works because addTabs gives tab i the id i.
 */
package com.landavan.android.simple.config.htsccftui.tradesetting;

import android.widget.RadioGroup;

class TabCheckListener
implements RadioGroup.OnCheckedChangeListener
{
	final TradeTabPage page;

	TabCheckListener(TradeTabPage page) {
		this.page = page;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		this.page.viewPager.setCurrentItem(checkedId);
	}
}
