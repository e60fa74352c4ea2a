/*
 * Runs on a background thread started by RefreshCallback. After about one second it posts the
 * success display to the UI thread, and about 100 ms later it posts the header reset. The timing
 * is fixed and does not wait for the data request.
 */
package com.landavan.android.simple.layout.hkstocktong;

import com.landavan.android.simple.app.AppController;

class RefreshRunnable implements Runnable {
	final RefreshCallback parent;
	
	RefreshRunnable(RefreshCallback parent){
		this.parent = parent;
	}
	
	@Override
	public void run() {
		try {
			// An interrupt only prints its stack trace, and the next step still runs.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Views may only be changed on the UI thread, so both steps go through runOnUiThread of
		// AppController.currentActivity.
		AppController.currentActivity.runOnUiThread(new ShowProgressRunnable(this));
		
		
		
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			AppController.currentActivity.runOnUiThread(new HideProgressRunnable(this)); 
		
	}
	
}
