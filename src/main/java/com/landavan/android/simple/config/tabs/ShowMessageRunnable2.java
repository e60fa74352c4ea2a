/*
 * Wraps a LoginPage dialog call as a Runnable, showing the stored text with dialog id 941 and last
 * argument 1 when run.
 */
package com.landavan.android.simple.config.tabs;

class ShowMessageRunnable2 implements Runnable {
	private final String message;
	final LoginPage owner;

	ShowMessageRunnable2(LoginPage loginpage, String s) {
		owner = loginpage;
		message = s;
	}

	public void run() {
		owner.showDialog2(941, "", message, 1);
	}
}
