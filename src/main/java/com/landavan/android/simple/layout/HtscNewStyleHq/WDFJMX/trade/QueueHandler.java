/*
 * Applies a TradePage's parsed buy and sell rows to its two lists on the handler's looper thread.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.trade;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell.BuySellExpandableAdapter;

class QueueHandler extends Handler {
	final TradePage owner;

	QueueHandler(TradePage page) {
		super();
		owner = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 6:
			// The first message creates each adapter with a row height from the page height. For
			// example, height 131 gives floor((131 - 11) / 6) = 20 for buy, and height 130 gives
			// floor((130 - 10) / 6) = 20 for sell. All groups are then expanded so the rows show
			// without a tap.
			if (owner.buyAdapter == null) {
				owner.buyAdapter = new BuySellExpandableAdapter(owner.getContext(),
						owner.quote, owner.buyItems, owner.preClose, owner.viewType, 
						(int) Math.floor((owner.displayInfo.getHeight() - 11)/6));
				owner.buyList.setAdapter(owner.buyAdapter);
				for (int i = 0; i < owner.buyAdapter.getGroupCount(); i++) {
					owner.buyList.expandGroup(i);
				}
			} else {
				// Later messages reuse the existing adapter and only swap in the new quote and
				// rows.
				owner.buyAdapter.setData(owner.quote, owner.buyItems);
			}
			if (owner.sellAdapter == null) {
				owner.sellAdapter = new BuySellExpandableAdapter(owner.getContext(),
						owner.quote, owner.sellItems, owner.preClose, owner.viewType, 
						(int) Math.floor((owner.displayInfo.getHeight() - 10)/6));
				owner.sellList.setAdapter(owner.sellAdapter);
				for (int i = 0; i < owner.sellAdapter.getGroupCount(); i++) {
					owner.sellList.expandGroup(i);
				}
			} else {
				owner.sellAdapter.setData(owner.quote, owner.sellItems);
			}
			break;
		}
	}
}
