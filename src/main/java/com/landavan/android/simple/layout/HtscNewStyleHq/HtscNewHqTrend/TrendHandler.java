/*
 * Main-thread handler for FundTrendView: on message code 12432 it refreshes the text views.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.os.Handler;
import android.os.Message;

class TrendHandler extends Handler{

	final FundTrendView owner;
	TrendHandler(FundTrendView owner){
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 12432:
			owner.updateTexts();
			// Dropping queued copies of the same code means a burst of responses triggers only one
			// text refresh.
			owner.handler.removeMessages(12432);
			break;
		default:
			break;
		}
	}
	
}
