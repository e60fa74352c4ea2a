package com.landavan.android.simple.layout;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.MessageDialog;

/**
 * Clicks on the margin order form's choosers and steppers: the account row lists accountRows
 * (dialog 936), the entrust type row lists tradeTypeRows (dialog 950); the arrows step the price
 * and the quantity. The dialogs answer through TradeFundBase.onScrolled.
 */
class ArrowClickListener implements View.OnClickListener {
	final TradeFundBase owner;

	ArrowClickListener(TradeFundBase owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v == owner.accountView || v == owner.accountArrow) {
			showChoices(936, "选择帐号", owner.accountRows);
		} else if (v == owner.entrustTypeView || v == owner.entrustTypeArrow) {
			showChoices(950, "选择委托类型", owner.tradeTypeRows);
		} else if (v == owner.priceUpArrow) {
			owner.increasePrice();
		} else if (v == owner.priceDownArrow) {
			owner.decreasePrice();
		} else if (v == owner.quantityUpArrow) {
			owner.increaseVolume();
		} else if (v == owner.quantityDownArrow) {
			owner.decreaseVolume();
		}
	}

	/** Column 0 of each row is its label; nothing is shown without rows. */
	private void showChoices(int dialogId, String title, String[][] rows) {
		if (rows == null || rows.length <= 0)
			return;
		String[] items = new String[rows.length];
		for (int i = 0; i < rows.length; i++)
			items[i] = rows[i][0];
		new MessageDialog(AppController.currentActivity, owner.selfRef, dialogId, title, items);
	}
}
