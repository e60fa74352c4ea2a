/*
 * When the broker-queue popup closes, this clears the layout's popupWindow so the next tap
 * rebuilds it, and restores the button label.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.widget.PopupWindow;

class QueuePopupDismissListener implements PopupWindow.OnDismissListener {
	final TabClickListener owner;
	QueuePopupDismissListener(TabClickListener o) {
		owner = o;
	}

	@Override
	public void onDismiss() {
		owner.owner.popupWindow = null;
		owner.owner.weituoButton.setText("买卖经纪");
	}
}
