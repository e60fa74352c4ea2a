/*
 * Back-button handler that hands navigation to the loaded page by calling its GetBackUrl script
 * function and logs the click, while the activity itself stays open.
 */
package com.landavan.android.simple.config.tabs;

import android.view.View;

import com.landavan.android.simple.tool.Logger;

/*
*回退按钮
*/
class BackClickListener implements View.OnClickListener {

	final HtWebKaiHuActivity	activity;

	BackClickListener(HtWebKaiHuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.webView.loadUrl("javascript:GetBackUrl()");
		Logger.info("wn", "开户点击了返回");
	}
}
