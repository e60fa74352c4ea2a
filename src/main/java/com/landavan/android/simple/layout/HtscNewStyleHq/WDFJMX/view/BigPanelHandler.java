/*
 * Applies BigBuySellView's parsed buy and sell arrays to its lists on the handler's thread when
 * message 6 arrives; other message codes do nothing.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.view;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell.BuySellExpandableAdapter;

class BigPanelHandler extends
		Handler {
	final BigBuySellView owner;

	BigPanelHandler(BigBuySellView buysellview) {
		super();
		owner = buysellview;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 6:
			// On the first response, builds the adapter with the owner's price and 2103, attaches
			// it and expands every group; later responses only call setData, so a later price is
			// not passed on.
			if (owner.buyAdapter == null) {
				owner.buyAdapter = new BuySellExpandableAdapter(
						owner.getContext(), owner.quote, owner.buyItems,
						owner.price, 2103, 0);
				owner.buyList.setAdapter(owner.buyAdapter);
				for (int i = 0; i < owner.buyAdapter.getGroupCount(); i++)
					owner.buyList.expandGroup(i);

			} else {
				owner.buyAdapter.setData(owner.quote, owner.buyItems);
			}
			if (owner.sellAdapter == null) {
				owner.sellAdapter = new BuySellExpandableAdapter(
						owner.getContext(), owner.quote, owner.sellItems,
						owner.price, 2103, 0);
				owner.sellList.setAdapter(owner.sellAdapter);
				for (int i = 0; i < owner.sellAdapter.getGroupCount(); i++)
					owner.sellList.expandGroup(i);

			} else {
				owner.sellAdapter.setData(owner.quote, owner.sellItems);
			}
			break;

		default:
			break;
		}
	}
}
