/*
 * Click handler for the close button: it calls dismiss, which also records that the shortcut was
 * shown today.
 */
package com.landavan.android.simple.app;

import android.view.View;

class CloseClickListener
	implements View.OnClickListener
{
	final FloatingShortcut shortcut;

	CloseClickListener(FloatingShortcut shortcut)
	{
		this.shortcut = shortcut;
	}

	@Override
	public void onClick(View v)
	{
		shortcut.dismiss();
	}
}
