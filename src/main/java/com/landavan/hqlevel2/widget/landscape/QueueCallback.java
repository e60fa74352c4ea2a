/*
 * Handles the reply to QueueView's request. It parses the reply twice with one shared
 * AccountParser: into a Level2Parser for the depth rows and into an OrderBookParser for the bid
 * and ask queues. Each part that holds data posts its own message to QueueView's handler, 1281 for
 * depth and 1282 for queues. The views are therefore touched only in QueueHandler. A part that
 * fails its check is logged and skipped without blocking the other.
 */
package com.landavan.hqlevel2.widget.landscape;

import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ResultCallback;
import com.landavan.hqlevel2.widget.Level2Util;

import app.ajax.core.ResponseData;

class QueueCallback implements ResultCallback {

    final QueueView owner;

    QueueCallback(QueueView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ResponseData response) {
        try {
            // If the Level2 check or either parser throws, nothing after it runs and the stack
            // trace is only logged at debug level.
            Level2Util.checkNeedLevel2(owner.getContext(), response);

            com.landavan.common.text.AccountParser account = new com.landavan.common.text.AccountParser(response);

            // 获取买卖十档数据
            owner.depthData = new com.landavan.common.text.Level2Parser(response, account);
            // depthData is replaced even when empty, but the message is posted only if entries
            // exist. The handler reads entries[9] and entries[10], so it relies on at least eleven
            // entries.
            if (owner.depthData.entries != null && owner.depthData.entries.length != 0) {
                owner.handler.sendEmptyMessage(1281);

            } else {
                Logger.error("hqlevel2", "获取买卖十档失败");
            }
            // 获取买卖队列数据
            owner.queueData = new com.landavan.common.text.OrderBookParser(response, account);
            // Both sides must be present, because the handler reads levels[0] of the bid side and
            // of the ask side.
            if (owner.queueData != null && owner.queueData.bidSide != null && owner.queueData.askSide != null) {
                owner.handler.sendEmptyMessage(1282);
            } else {
                Logger.error("hqlevel2", "获取买卖队列失败");
            }

        } catch (Exception e) {
            Logger.debug("hqlevel2", Logger.getStackTrace(e));
        }
    }

    @Override
    public void onError(int i, String s) {
        // Errors are only logged, and the views keep their last values.
        Logger.debug("hqlevel2", s);
    }
}
