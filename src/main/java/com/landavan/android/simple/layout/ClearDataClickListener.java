/*
 * Dialog button handler that wipes stored data and restarts the app. It resets four DataFile
 * stores, zeroes the owner's indexB and clears the AppController account flags. It then shows a
 * notice and starts RestartRunnable on a new thread, which pauses briefly before ending the
 * process.
 */
package com.landavan.android.simple.layout;

import android.content.DialogInterface;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.DataFile;

class ClearDataClickListener implements DialogInterface.OnClickListener {
	final LayoutUtil owner;
	ClearDataClickListener(LayoutUtil owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		new DataFile(18, false).reset();		
		new DataFile(31, false).reset();
		new DataFile(8, false).reset();
		new DataFile(49, false).reset();
		owner.globals.indexB = 0;
		AppController.accountReady = false;
		AppController.hasAccount = false;
		AppController.hasTradeAccount = false;
		owner.showDialog2(937, "提示信息", "清除数据成功", 1);
		new Thread(new RestartRunnable(this)).start();
	}
}
