/*
 * Wraps a LoginPage dialog call as a Runnable, showing the stored text with dialog id 73 and last
 * argument 0 when run.
 */
package com.landavan.android.simple.config.tabs;

class ShowWarningRunnable implements Runnable {
	private final String message;
	final LoginPage owner;

	ShowWarningRunnable(LoginPage loginpage, String s) {
		owner = loginpage;
		message = s;
	}

	public void run() {
		owner.showDialog2(73, "", message, 0);
	}
}
