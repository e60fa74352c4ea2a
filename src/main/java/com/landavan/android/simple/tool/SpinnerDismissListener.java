/*
 * When the dropdown's popup closes, resets the bound anchor image to the drawable named by
 * imageName. The reset is skipped when no anchor is bound or when lastIndex holds 999999;
 * lastIndex starts at -1.
 */
package com.landavan.android.simple.tool;

import android.widget.PopupWindow;

import com.landavan.android.simple.app.QuoteUtils;

/**
 * popupWindow dismiss Listener
 *
 */
class SpinnerDismissListener implements PopupWindow.OnDismissListener {
	final SpinnerDropdown owner;
	SpinnerDismissListener(SpinnerDropdown owner){
		this.owner = owner;
	}
	public void onDismiss() {
		if (owner.anchorImage!= null&& owner.lastIndex != 999999) {
			owner.anchorImage.setImageResource(QuoteUtils.getDrawableId(owner.host.getContext(), owner.imageName));
		}
	}
}
