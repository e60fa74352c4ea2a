/*
 * Forwards a tap on the splash image to the page handler, which opens the ad link only when one is
 * set and the image was shown.
 */
package com.landavan.android.simple.layout;

import android.os.Message;
import android.view.View;

class WelcomeImageClickListener implements View.OnClickListener
{
	final WelcomeLayout page;

	WelcomeImageClickListener(WelcomeLayout page)
	{
		this.page = page;
	}

	@Override
	public void onClick(View v)
	{
		page.handler14.sendMessage(Message.obtain(page.handler14,
				WelcomeLayout.MESSAGE_CLICK_IMAGE));
	}
}
