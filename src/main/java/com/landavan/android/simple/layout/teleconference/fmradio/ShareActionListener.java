/*
 * Float-window title tap handler set by WebUrlDealListener. It stores a ReportItem with the view's
 * info type and id under code 50401 and marks that item checked.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import com.landavan.android.simple.cache.ReportItem;
import com.landavan.android.simple.cache.ReportItemCache;

class ShareActionListener implements FloatActionListener {

	final WebUrlDealListener owner;
	ShareActionListener(WebUrlDealListener owner) {
		this.owner = owner;
	}
	@Override
	public void onFloatAction() {
		ReportItemCache.getInstance().store(50401,
				new ReportItem(owner.owner.infoType, owner.owner.infoId, ""));
		owner.owner.setItemChecked(50401, true);
	}

}
