package com.landavan.android.simple.config.tabs;

import android.view.View;

/**
 * Hides the keyboard first, only when the page still has its host and the keyboard is showing, then goes back.
 */
class BackClickListener3 implements View.OnClickListener {
	final StockSearchView owner;

	BackClickListener3(StockSearchView sender) {
		this.owner = sender;
	}

	@Override
	public void onClick(View v) {
		if (!this.owner.globals.isPageMissing(this.owner.hostView)
				&& this.owner.globals.toViewGroup(this.owner.hostView).keyBoardView.isShowing()) {
			this.owner.globals.toViewGroup(this.owner.hostView).keyBoardView.hide();
		}
		this.owner.onBack();
	}
}
