/*
 * Parses a quote response into the owning Level2DepthView and tells its refreshHandler what to
 * redraw. The ten-level parser and the order-book parser share one AccountParser. Message 514 is
 * sent after a non-empty entries array, and message 513 once both bid and ask sides exist. Each is
 * decided separately, so one part can redraw while the other is only logged.
 */
package com.landavan.hqlevel2.widget.depth;

import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ResultCallback;
import com.landavan.common.text.AccountParser;
import com.landavan.common.text.Level2Parser;
import com.landavan.common.text.OrderBookParser;
import com.landavan.common.text.PriceParser;
import app.ajax.core.ResponseData;
import com.landavan.hqlevel2.widget.Level2Util;

class QuoteDataCallback implements ResultCallback {
    final Level2DepthView owner;

    QuoteDataCallback(Level2DepthView level2DepthView) {
        this.owner = level2DepthView;
    }

    @Override
    public void onSuccess(ResponseData response) {
        // Any exception, from checkNeedLevel2 or from a parser, is logged and ends processing, so
        // if the order-book step throws after 514 is sent, 513 is never sent.
        try {
            Level2Util.checkNeedLevel2(this.owner.getContext(), response);

            owner.productInfo = new PriceParser(response);
            Logger.debug("level2_data", "昨收价：" + owner.productInfo.baseValue);
            AccountParser accountParser = new AccountParser(response);
            owner.level2Data = new Level2Parser(response, accountParser);

            if (owner.level2Data.entries == null || owner.level2Data.entries.length == 0) {
                Logger.log("level2_data", "获取买卖十档失败");
            } else {
                owner.refreshHandler.sendEmptyMessage(514);
            }

            owner.marketData = new OrderBookParser(response, accountParser);
            if (owner.marketData != null && owner.marketData.bidSide != null && owner.marketData.askSide != null) {
                owner.refreshHandler.sendEmptyMessage(513);
            } else {
                Logger.log("level2_data", "获取买卖队列失败");
            }
        } catch (Exception e) {
            Logger.debug("level2_data", Logger.getStackTrace(e));
        }

    }

    @Override
    public void onError(int arg1, String arg2) {
        Logger.debug("level2_data", arg2);
    }
}
