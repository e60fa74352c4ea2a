/*
 * On click, writes a fixed parameter string under the PARAM_HTTPSERVER_PARAM setting and then
 * marks item 10061 checked on the owning ProfileInfoLayout, so the setting already holds that
 * string when setItemChecked is called.
 */
package com.landavan.android.simple.layout.teleconference;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

class OpenZxdyListener implements View.OnClickListener {
	final ProfileInfoLayout owner;

	OpenZxdyListener(ProfileInfoLayout owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		QuoteUtils
				.writeSetting(
						"PARAM_HTTPSERVER_PARAM",
						"fullscreen=1&&type=5&&url=/zlcftajax/mine/zxdy/index.htm&&secondurl=http://action:10320/?kfparam=2|0");
		owner.setItemChecked(10061, true);
	}
}
