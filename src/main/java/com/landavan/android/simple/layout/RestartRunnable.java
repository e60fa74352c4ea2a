/*
 * Background task that restarts the app. After a 200 ms pause it starts tztRestartActivity with
 * restarttype set to padrestart. It then kills its own process unless appState.restarting is set,
 * and finally calls System.exit(10). An interrupted sleep is ignored, and the restart still goes
 * ahead.
 */
package com.landavan.android.simple.layout;

import android.content.Intent;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.tztRestartActivity;

class RestartRunnable implements Runnable {
	final ClearDataClickListener owner;
	RestartRunnable(ClearDataClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {		
		try {
			Thread.sleep(200);
		} catch (Exception e) {
		}
		
		Intent intent = new Intent(AppController.currentActivity, tztRestartActivity.class);
		intent.putExtra("restarttype", "padrestart");
		AppController.currentActivity.startActivity(intent);
		
		if (!AppController.appState.restarting) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		System.exit(10);
	}
}
