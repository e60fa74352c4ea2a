/*
 * Lets a tap on the countdown skip it: the handler's queued timer and tick messages are dropped,
 * so its jump finds nothing pending.
 */
package com.landavan.android.simple.layout;

import android.os.Message;
import android.view.View;

class CountdownClickListener implements View.OnClickListener
{
	final WelcomeLayout page;

	CountdownClickListener(WelcomeLayout page)
	{
		this.page = page;
	}

	@Override
	public void onClick(View v)
	{
		page.handler14.removeCallbacksAndMessages(null);
		page.handler14.sendMessage(Message.obtain(page.handler14,
				WelcomeLayout.MESSAGE_JUMP));
	}
}
