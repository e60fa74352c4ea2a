/*
 * When run, starts UserInfoTask on a new thread, keeping its HTTP request off the caller's thread.
 */
package com.landavan.common.share;

class UserInfoLoader implements Runnable {

	@Override
	public void run() {
		Thread thread = new Thread(new UserInfoTask(this));
		thread.start();
	}
}
