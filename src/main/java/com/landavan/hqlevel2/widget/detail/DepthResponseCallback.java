/*
 * Parses a depth reply into the owning Level2DepthView's fields and posts messages to its
 * uiHandler so that Level2DepthHandler fills the widgets. The price, ten-level and order-book data
 * are stored first, and the message for each part is sent only when that part is present. Failures
 * are logged, not rethrown.
 */
package com.landavan.hqlevel2.widget.detail;

import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ResultCallback;
import com.landavan.common.text.AccountParser;
import com.landavan.common.text.Level2Parser;
import com.landavan.common.text.OrderBookParser;
import com.landavan.common.text.PriceParser;
import com.landavan.hqlevel2.widget.Level2Util;

import app.ajax.core.ResponseData;

class DepthResponseCallback implements ResultCallback {
	final Level2DepthView owner;

	DepthResponseCallback(Level2DepthView level2DepthView) {

		owner = level2DepthView;
	}

	@Override
	public void onSuccess(ResponseData data) {
		try {

			Level2Util.checkNeedLevel2(owner.getContext(), data);

			// Assigned before message 514 is sent because the handler reads quoteInfo.baseValue
			// when binding rows.
			owner.quoteInfo = new PriceParser(data);

			// One AccountParser is shared by both the level parser and the order-book parser.
			AccountParser accountInfo = new AccountParser(data);

			owner.levelData = new Level2Parser(data, accountInfo);

			if (owner.levelData.entries == null
					|| owner.levelData.entries.length == 0) {
				Logger.info("zhc", "获取买卖十档失败");
			} else
				owner.uiHandler.sendEmptyMessage(514);

			owner.summaryData = new OrderBookParser(data, accountInfo);
			if (owner.summaryData == null || owner.summaryData.bidSide == null
					|| owner.summaryData.askSide == null) {
				Logger.info("zhc", "获取买卖队列失败");
			} else
				owner.uiHandler.sendEmptyMessage(513);

		} catch (Exception e) {
			// Any exception ends parsing here, but a message already posted for the level data
			// still runs.
			Logger.debug("zhc", Logger.getStackTrace(e));
		}
	}

	@Override
	public void onError(int errCode, String errMsg) {
		Logger.debug("zhc", errMsg);

	}
}
