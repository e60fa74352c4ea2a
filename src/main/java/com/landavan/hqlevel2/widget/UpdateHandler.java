/*
 * Applies changes to a BuySellLevelView on the Looper thread it was created on. Code 256 carries
 * parsed depth data in msg.obj, 257 copies the stored limit texts into their views, and 258 clears
 * all cells; other codes do nothing.
 */
package com.landavan.hqlevel2.widget;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.common.text.Level2Parser;

class UpdateHandler extends Handler {
		final BuySellLevelView owner;
		
		UpdateHandler(BuySellLevelView view){
			super();		
			owner = view;
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// show limit-up / limit-down texts
			case 257: {
				((TextView)owner.rootView.findViewById(R.id.limitUpStockText)).setText(owner.limitUpText);
				((TextView)owner.rootView.findViewById(R.id.slumpStockText)).setText(owner.slumpText);
 				break;
			}
			// clear all values
			case 258: {
				owner.clearValues();
				break;
			}
			// new quote data
			case 256: {
				Level2Parser data = (Level2Parser) msg.obj;
				owner.updateQuotes(data);
				break;
			}
		} }

	}
