/*
 * Click listener that logs the tap and finishes the HtscOauthActivity it was built with, closing
 * that screen.
 */
package com.landavan.rtdl.login_oauth;

import android.view.View;

import com.landavan.android.simple.tool.Logger;

class BackClickListener implements View.OnClickListener {
	
	final HtscOauthActivity activity;
	
	BackClickListener(HtscOauthActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Logger.info(HtscOauthActivity.TAG, "ll is onclick");
		activity.finish();
	}
}
