/*
 * Applies BrokerBuySellView's parsed buy and sell arrays to its lists on the handler's thread when
 * message 6 arrives; other message codes are ignored.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.detail;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell.BuySellExpandableAdapter;

class BrokerPanelHandler extends Handler {
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 6:
			// On first use, builds the adapter with the owner's price and mode5, attaches it and
			// expands each group; afterwards only setData runs, so the price and mode are fixed at
			// the first build.
			if (owner.buyAdapter == null) {
				owner.buyAdapter = new BuySellExpandableAdapter(
						owner.getContext(), owner.quote, owner.buyItems,
						owner.price, owner.mode5, 0);
				owner.buyList.setAdapter(owner.buyAdapter);
				for (int i = 0; i < owner.buyAdapter.getGroupCount(); i++)
					owner.buyList.expandGroup(i);

			} else {
				owner.buyAdapter.setData(owner.quote, owner.buyItems);
			}
			if (owner.sellAdapter == null) {
				owner.sellAdapter = new BuySellExpandableAdapter(
						owner.getContext(), owner.quote, owner.sellItems,
						owner.price, owner.mode5, 0);
				owner.sellList.setAdapter(owner.sellAdapter);
				for (int i = 0; i < owner.sellAdapter.getGroupCount(); i++)
					owner.sellList.expandGroup(i);

			} else {
				owner.sellAdapter.setData(owner.quote, owner.sellItems);
			}
			break;

		}
	}

	final BrokerBuySellView owner;

	BrokerPanelHandler(BrokerBuySellView buysellview) {
		super();
		owner = buysellview;
	}
}
