package com.landavan.android.simple.config.tabs;

import android.view.View;

/**
 * Back button handler: every click goes back from the layout.
 */
class ClickListener implements View.OnClickListener
{
	final WeakLoginLayout parent;
	ClickListener(WeakLoginLayout aa)
	{
		parent=aa;
	}
	
	@Override
	public void onClick(View v) {
		parent.onBack();
	}
}
