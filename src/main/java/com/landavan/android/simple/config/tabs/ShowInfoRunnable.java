/*
 * Wraps a LoginPage dialog call as a Runnable, showing the stored text with dialog id 72 and last
 * argument 0 when run.
 */
package com.landavan.android.simple.config.tabs;

class ShowInfoRunnable implements Runnable {
	private final String message;
	final LoginPage owner;

	ShowInfoRunnable(LoginPage loginpage, String s) {
		owner = loginpage;
		message = s;
	}

	public void run() {
		owner.showDialog2(72, "", message, 0);
	}
}
