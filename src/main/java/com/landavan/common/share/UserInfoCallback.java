/*
 * Posted by UserInfoTask after it stores the screen name; running it calls
 * ShareHelper.notifyWeiboCancel.
 */
package com.landavan.common.share;

class UserInfoCallback implements Runnable {

	final UserInfoTask _this;

	UserInfoCallback(UserInfoTask userinfotask) {
		_this = userinfotask;
	}

	@Override
	public void run() {
		ShareHelper.notifyWeiboCancel();
	}
}
