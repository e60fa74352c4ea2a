/*
 * Delivers delayed requests to a FloatingShortcut: message 1000 calls show and message 1001 calls
 * dismiss. Because the shortcut is held weakly, pending messages do nothing once it has been
 * collected.
 */
package com.landavan.android.simple.app;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ShortcutHandler
	extends Handler
{
	private final WeakReference shortcutRef;

	public ShortcutHandler(FloatingShortcut tickerView)
	{
		shortcutRef = new WeakReference(tickerView);
	}

	@Override
	public void handleMessage(Message msg)
	{
		FloatingShortcut floatingShortcut = (FloatingShortcut) shortcutRef.get();
		if (floatingShortcut != null)
		{
			switch (msg.what)
			{
				case 1000:
					{
						floatingShortcut.show();
						break;
					}

				case 1001:
					{
						floatingShortcut.dismiss();
						break;
					}
			}
		}

		super.handleMessage(msg);
	}
}
