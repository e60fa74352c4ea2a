/*
 * Handles web-view URL actions for the playback view, passing stock, page-type and call actions to
 * the host view group from owner.globals when one exists. Opening another page while audio plays
 * also shows a notification and the floating window, whose title tap comes back through
 * ShareActionListener.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.web.TztWebViewClientUrlDealListener;
import com.landavan.android.simple.util.NotifyUtil;

import java.util.Map;

class WebUrlDealListener implements TztWebViewClientUrlDealListener {

	final FmPlaybackView owner;
	WebUrlDealListener(FmPlaybackView owner) {
		this.owner = owner;
	}
	@Override
	public boolean OnReturenBack() {
		// Return, loading and finish events are not handled here and return false.
		return false;
	}

	@Override
	public boolean OnLoadingUrl(String urlString, Map extras) {
		return false;
	}

	@Override
	public boolean OnFinishCurrentView() {
		return false;
	}

	@Override
	public boolean OnActionStock(String name, String code) {
		boolean returnbool = false;
		// A non-empty name counts as handled even when there is no view group to take it.
		if (!QuoteUtils.isEmptyString(name)) {
			if (owner.globals.toViewGroup(owner.hostView) != null) {
				owner.globals.toViewGroup(owner.hostView).handleUrl(owner, name);
			}
			returnbool = true;
		}
		return returnbool;
	}

	@Override
	public boolean OnActionPageType(int nPageType, String urlString, Map extras) {
		if (owner.globals.toViewGroup(owner.hostView) != null) {
			// isReturningFromDetail is set before the handoff, and the method returns false in
			// every case.
			owner.isReturningFromDetail = true;
			owner.globals.toViewGroup(owner.hostView).handleAction(owner, nPageType, urlString);
			
			if(owner.player.isPlaying()){
				NotifyUtil.showNotify(owner.pageName);
				FloatWindow floatWindow = FloatWindow.getInstance(owner.getContext());
				floatWindow.setShown(true);
				floatWindow.setListener(new ShareActionListener(this));
			}
		}
		return false;
	}

	@Override
	public boolean OnActionCall(String select, Map extras) {
		boolean returnbool = false;
		if (owner.globals.toViewGroup(owner.hostView) != null) {
			// callPhone's result is passed back; without a view group the result is false.
			returnbool = owner.globals.toViewGroup(owner.hostView).callPhone(select);

		}
		return returnbool;
	}

}
