/*
 * Click handler that only dismisses the owning WeakLoginLayout's progress display.
 */
package com.landavan.android.simple.config.tabs;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
	final WeakLoginLayout parent;
	RefreshClickListener(WeakLoginLayout aa)
	{
		parent=aa;
	}
	@Override
	public void onClick(View v) {
		parent.dismissProgress();
	}
}
