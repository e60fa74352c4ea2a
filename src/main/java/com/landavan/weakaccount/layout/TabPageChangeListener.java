/*
 * Pager listener for LoginPanel's two tabs. While scrolling it cross-fades the two indicators and
 * dismisses the trading page's popup and the register page's progress. On selection it swaps the
 * colours of the two tab buttons.
 */
package com.landavan.weakaccount.layout;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final LoginPanel owner;

	TabPageChangeListener(LoginPanel owner) {
		this.owner = owner;
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The alphas always sum to 1. At position 0 with offset 0.3, the left alpha is 0.7 and the
		// right is 0.3. At position 1 with offset 0, left is 0 and right is 1.
		owner.leftIndicator.setAlpha(1.0f - positionOffset - position);
		owner.rightIndicator.setAlpha(position + positionOffset);
		owner.tradingPage.dismissPopup();
		owner.registerPage.dismissProgress();
	}

	public void onPageSelected(int position) {
		// Page 1 makes the registering button white and tints the trading button; any other page
		// reverses that.
		switch(position) {
			case 1:
				owner.tradingUserButton.setTextColor(0xfffcc0c5);
				owner.registeringUserButton.setTextColor(0xffffffff);
				break;
			default:
				owner.tradingUserButton.setTextColor(0xffffffff);
				owner.registeringUserButton.setTextColor(0xfffcc0c5);
		}
	}
}
