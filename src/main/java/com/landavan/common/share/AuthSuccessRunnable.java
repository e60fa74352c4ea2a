/*
 * Posted by AuthListener after authorization when the Weibo app is installed; running it sends the
 * Weibo share.
 */
package com.landavan.common.share;

class AuthSuccessRunnable implements Runnable {

	final AuthListener _this;

	AuthSuccessRunnable(AuthListener authlistener) {
		_this = authlistener;
	}

	@Override
	public void run() {
		ShareHelper.sendWeiboShare();
	}
}
