/*
 * Result callback for the fund-flow request. On success it parses the response, recomputes scale
 * and points on the owning FundTrendView, hands both to its canvas and queues a text refresh.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import app.ajax.core.ResponseData;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ResultCallback;
import com.landavan.common.text.GridParser;

class ZijinDataCallback implements ResultCallback{
	
	final FundTrendView owner;
	ZijinDataCallback(FundTrendView owner){this.owner = owner;}
	
	@Override
	public void onError(int errorCode, String errorData) {
	}

	@Override
	public void onSuccess(ResponseData rspData) {
		Logger.log("wn", "requestZijinData onSuccess");
		try {
			owner.fundData = new GridParser(rspData);
			// The range must be computed before the points, because updatePoints divides by
			// maxAbsValue.
			owner.updateRange(owner.fundData);
			owner.updatePoints(owner.fundData);
			// setData raises the canvas's dataChanged flag, so the draw thread repaints on its
			// next poll.
			owner.canvas.setData(owner.trendData);
			owner.canvas.setFundData(owner.fundData);
			owner.handler.sendEmptyMessage(12432);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("wn", "requestZijinData exceptions");
		}
	}
}
