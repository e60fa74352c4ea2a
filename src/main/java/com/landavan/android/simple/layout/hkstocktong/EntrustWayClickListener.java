/*
 * Opens the order-method picker for the owning buy/sell panel whenever it is not busy. The picker
 * lists the first column of each current price type, and a fallback dialog (941) is shown instead
 * when no price types are loaded.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.MessageDialog;

class EntrustWayClickListener implements View.OnClickListener {
	final HkBuyOrSellPanel owner;

	EntrustWayClickListener(HkBuyOrSellPanel panel) {
		this.owner = panel;
	}

	public void onClick(View v) {
		if (owner.busy) {
			return;
		}

		owner.entrustModeView.setFocusable(true);
		owner.entrustModeView.setFocusableInTouchMode(true);
		owner.entrustModeView.requestFocus();
		owner.pendingAccountPick = true;
		owner.refreshStockCode("m_oShiJiaWeiTuoTextView");

		if (owner.currentPriceTypes != null) {
			// Only column 0 of each row goes into the picker, so a 3-row price type table gives 3
			// choices in the same order.
			String[] dataPick = new String[owner.currentPriceTypes.length];
			for (int i = 0; i < owner.currentPriceTypes.length; i++) {
				dataPick[i] = owner.currentPriceTypes[i][0];
			}
			new MessageDialog(AppController.currentActivity, owner.selfRef, 936, "选择委托方式", dataPick);
			AppController.clearPendingResult();
		} else {
			owner.showDialog2(941, "", "", 3);
		}
	}
}
