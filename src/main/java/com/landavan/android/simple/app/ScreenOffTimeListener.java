/*
 * Stores the time the screen first goes off or the home key is pressed, under screenofftime.
 * User-present and screen-on events are ignored.
 */
package com.landavan.android.simple.app;

import com.landavan.rtdl.mime.util.ScreenListener;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;

class ScreenOffTimeListener
	implements ScreenListener
{
	final MainActivity activity;

	ScreenOffTimeListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onUserPresent()
	{
	}

	@Override
	public void onScreenOn()
	{
	}

	@Override
	public void onScreenOff()
	{
		if (activity.sharedPrefs == null)
		{
			activity.sharedPrefs = new SharedPrenfenceUtil(activity);
		}
		// The preferences helper is created on first use. It writes only when the stored value is
		// below 1, so the earliest event is kept and later ones leave it unchanged.
		if (activity.sharedPrefs.getLongValue("screenofftime", 0) < 1)
		{
			activity.sharedPrefs.putLongValue("screenofftime", System.currentTimeMillis());
		}
	}

	@Override
	public void onHomeKey()
	{
		if (activity.sharedPrefs == null)
		{
			activity.sharedPrefs = new SharedPrenfenceUtil(activity);
		}
		if (activity.sharedPrefs.getLongValue("screenofftime", 0) < 1)
		{
			activity.sharedPrefs.putLongValue("screenofftime", System.currentTimeMillis());
		}
	}
}
