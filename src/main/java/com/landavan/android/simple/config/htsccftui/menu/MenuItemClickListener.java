/*
 * Handles taps in the option list: hides the owner's mask frame if it is shown, then maps
 * positions 0, 1 and 2 to upload, download and merge confirmation with the same codes onCommand
 * uses.
 */
package com.landavan.android.simple.config.htsccftui.menu;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final UserStockView owner;

	MenuItemClickListener(UserStockView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(final AdapterView<?> arg0, final View arg1,
			final int arg2, long arg3) {
		if (owner.maskFrame.getVisibility() == View.VISIBLE) {
			owner.maskFrame.setVisibility(View.GONE);
		}
		switch (arg2) {

		case 0:
		{
			owner.confirmUpload(1519);
			break;
		}
		case 1:
		{
			owner.confirmDownload(1520);
			break;
		}
		case 2:
		{
			owner.confirmMerge(1521);
			break;
		}
		default:
			break;

		}

	}
}
