/*
 * Deferred task that shares the bundle it was given to Qzone, through ShareHelper's Tencent API
 * and QQ listener. It does nothing while that API is null.
 */
package com.landavan.common.share;

import android.os.Bundle;

class AuthResultRunnable implements Runnable {
	
	private final Bundle bundle;

    AuthResultRunnable(Bundle bundle) {
        this.bundle = bundle;
	}

    @Override
	public void run() {
		if (ShareHelper.tencentApi != null) {
            ShareHelper.tencentApi.shareToQzone(ShareHelper.activity, bundle, ShareHelper.qqListener);
		}
	}
}
