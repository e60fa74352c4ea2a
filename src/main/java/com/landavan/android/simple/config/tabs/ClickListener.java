package com.landavan.android.simple.config.tabs;

import android.view.View;

/**
 * Click handler that forwards every click to the layout's submit method.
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
		parent.submit();
	}
}
