/*
 * Handler on the creating thread's looper whose only handled message, what 8, hides the owner's
 * frameAllLayout if visible; other messages are ignored.
 */
package com.landavan.android.simple.config.htsccftui.menu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class UserStockHandler extends Handler {
	final UserStockView owner;

	UserStockHandler(UserStockView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 8: {
			if (owner.frameAllLayout.getVisibility() == View.VISIBLE) {
				owner.frameAllLayout.setVisibility(View.GONE);
			}
		}
			break;
		default:
			break;
		}
	}
};
