/*
 * Shows a short 验证成功 toast on the current activity. WeakLoginXmlHandler posts it with
 * runOnUiThread, so it runs on the UI thread.
 */
package com.landavan.android.simple.config.tabs;

import android.widget.Toast;

import com.landavan.android.simple.app.AppController;

class ShowVerifyToast implements Runnable
{
	final WeakLoginXmlHandler parent;
	ShowVerifyToast(WeakLoginXmlHandler aa)
	{
		super();
		parent=aa;
	}
	@Override
	public void run() {
		Toast.makeText(AppController.currentActivity, "验证成功", Toast.LENGTH_SHORT).show();
	}
}
