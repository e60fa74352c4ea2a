/*
 * Opens the shortcut's link in MainActivity's active page, then dismisses the shortcut. Taps made
 * while another activity is current do nothing.
 */
package com.landavan.android.simple.app;

import android.view.View;

import com.landavan.android.simple.base.LayoutBase;

class ShortcutClickListener
	implements View.OnClickListener
{
	final FloatingShortcut shortcut;

	ShortcutClickListener(FloatingShortcut shortcut)
	{
		this.shortcut = shortcut;
	}

	@Override
	public void onClick(View v)
	{
		if (AppController.currentActivity instanceof MainActivity)
		{
			LayoutBase layout = (LayoutBase) ((MainActivity) AppController.currentActivity).mainView.pageView.getActiveHolder(null);
			if (layout != null)
			{
				String url = "";
				if ((shortcut.shortcutInfo != null) && (shortcut.shortcutInfo.linkUrl != null))
				{
					url = shortcut.shortcutInfo.linkUrl;
					// Links not already in action form get the action:10061 full-screen prefix, so
					// "abc" becomes that prefix followed by "abc". A null link sends an empty
					// string.
					if (url.indexOf("http://action") < 0)
					{
						url = "http://action:10061/?fullscreen=1&&type=9&&url=" + url;
					}
				}

				AppController.getInstance().toViewGroup(layout.hostView)
					.handleAction(layout, 0, url);
			}

			shortcut.dismiss();
		}
	}
}
