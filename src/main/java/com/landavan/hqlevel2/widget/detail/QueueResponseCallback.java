/*
 * Parses a queue reply into QueueBigView's levelData and queueData, and posts 769 and 770 to its
 * queueHandler when each part is present. Unlike the depth callback, it builds no price data.
 * Exceptions and errors are only logged.
 */
package com.landavan.hqlevel2.widget.detail;

import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ResultCallback;
import com.landavan.common.text.AccountParser;
import com.landavan.common.text.Level2Parser;
import com.landavan.common.text.OrderBookParser;
import com.landavan.hqlevel2.widget.Level2Util;

import app.ajax.core.ResponseData;

class QueueResponseCallback implements ResultCallback {
	final QueueBigView owner;

	QueueResponseCallback(QueueBigView queueBigView) {
		
		owner = queueBigView;
	}

	@Override
	public void onSuccess(ResponseData data) {
		try {

			Level2Util.checkNeedLevel2(owner.getContext(), data);

			AccountParser accountInfo = new AccountParser(data);

			// Assigned before 769 is sent because the handler reads entries 9 and 10; 770 also
			// reads them to decide whether to clear a grid.
			owner.levelData = new Level2Parser(data, accountInfo);

			if (owner.levelData.entries == null
					|| owner.levelData.entries.length == 0) {
				Logger.info("zhc", "获取买卖十档失败");
			} else
				owner.queueHandler.sendEmptyMessage(769);

			owner.queueData = new OrderBookParser(data, accountInfo);
			if (owner.queueData == null || owner.queueData.bidSide == null
					|| owner.queueData.askSide == null) {
				Logger.info("zhc", "获取买卖队列失败");
			} else
				owner.queueHandler.sendEmptyMessage(770);

		} catch (Exception e) {
			Logger.debug("zhc", Logger.getStackTrace(e));
		}
	}

	@Override
	public void onError(int errCode, String errMsg) {
		Logger.debug("zhc", errMsg);

	}
}
