/*
 * Reacts to intro page changes. Reaching the last page records the intro as shown and calls
 * setItemChecked, as the button does. The page before it hides the indicator, and any other page
 * shows it.
 */
package com.landavan.android.simple.layout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.scrollerview.PageChangeListener;

/**
 * 指引页滑动监听类 
 *
 */
class IntroScrollListener implements PageChangeListener
{
	final IntroPagesView owner;

	IntroScrollListener(IntroPagesView owner_)
	{
		this.owner = owner_;
	}

	@Override
	public void onPageSelected(int index)
	{
		if (index == (owner.scroller.getPageCount() - 1))
		{
			AppController.setShowIntroPage(owner.globals.noticeId);
			owner.setItemChecked(QuoteUtils.defaultCode, false);
		}
		else if (index == (owner.scroller.getPageCount() - 2))
		{
			owner.scroller.setIndicatorVisible(false);
		}
		else
		{
			owner.scroller.setIndicatorVisible(true);
		}
	}
	
}
