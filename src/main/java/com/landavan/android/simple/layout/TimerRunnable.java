/*
 * Drives the welcome page from a background thread. It posts a jump at once, then again every 60
 * ms, or every 180 ms when delayLevel is 1, until pageState reaches 2.
 */
package com.landavan.android.simple.layout;

import com.landavan.android.simple.tool.Logger;

class TimerRunnable implements Runnable
{
	final WelcomeLayout page;

	TimerRunnable(WelcomeLayout page)
	{
		this.page = page;
	}

	@Override
	public void run()
	{
		while (true)
		{
			if (page.pageState>=2) return;
			try
			{
				if (page.pageState==0){
					page.pageState=1;
				}else{
					int speed = page.globals.delayLevel == 1 ? 3 : 1;
					Thread.sleep(speed * 60);
				}
				page.postSkipMessage();
			} catch (Exception ex)
			{
				Logger.log("error", Logger.getStackTrace(ex));
			}
		}
	}
}
