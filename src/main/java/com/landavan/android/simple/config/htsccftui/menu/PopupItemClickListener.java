/*
 * Handles taps in the sync popup by the tapped view's tag: upload, download and uionload start
 * upload, download and merge confirmation; any other or empty tag does nothing.
 */
package com.landavan.android.simple.config.htsccftui.menu;

import android.view.View;

class PopupItemClickListener implements ItemClickCallback {
	final UserStockView owner;

	PopupItemClickListener(UserStockView owner) {
		this.owner = owner;
	}

	@Override
	public void onClicked(View child) {
		if (child != null) {
			String tag = child.getTag().toString();
			if (tag != null && tag.length() > 0) {
				if (tag.equals("upload")) {
					owner.confirmUpload(1519);
				} else if (tag.equals("download")) {
					owner.confirmDownload(1520);
				} else if (tag.equals("uionload")) {
					owner.confirmMerge(1521);
				}

			}
		}
	}
}
