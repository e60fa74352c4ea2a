/*
 * On confirmation on page 2517, collects the stock-code column of every row after row 0 and offers
 * the values in a list dialog with code 927.
 */
package com.landavan.android.simple.layout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.MessageDialog;
import com.landavan.android.simple.tool.ActionCallback;

class FundSelectAction implements ActionCallback {

	final TradeFundActivity owner;

	FundSelectAction(TradeFundActivity i_owner) {
		this.owner = i_owner;
	}

	@Override
	public void onConfirm() {
		if (owner.state.pageId == 2517 && owner.stockCodeIndex >= 0 && owner.rows != null && owner.rows.length > 1) {
			// Row 0 is skipped, so the list is one shorter than rows. For example, 4 rows give 3
			// entries taken from rows 1 to 3, which is why more than one row is required.
			String[] v_list = new String[owner.rows.length - 1];
			for (int i = 1; i < owner.rows.length; i++) {
				v_list[i - 1] = owner.rows[i][owner.stockCodeIndex];
			}

			new MessageDialog(AppController.currentActivity, owner, 927, "\u9009\u62e9\u8f6c\u5165\u57fa\u91d1", v_list);
		}
	}

	@Override
	public void onCancel() {

	}
}
