/*
 * Handles the reply to ShiDangView's request. It first stores a PriceParser, whose baseValue is
 * logged and later handed to the adapter. Then it parses the depth rows into shiDangData with a
 * fresh AccountParser. ShiDang's handler is signalled with message 1025 only when entries exist,
 * so all view work stays in ShiDangHandler.
 */
package com.landavan.hqlevel2.widget.landscape;

import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ResultCallback;
import com.landavan.hqlevel2.widget.Level2Util;

import app.ajax.core.ResponseData;

class ShiDangCallback implements ResultCallback {

    final ShiDangView owner;

    ShiDangCallback(ShiDangView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ResponseData response) {
        try {
            // Any exception from the Level2 check or from parsing skips everything after it and is
            // logged at debug level.
            Level2Util.checkNeedLevel2(owner.getContext(), response);

            // 取昨收价
            owner.prevCloseInfo = new com.landavan.common.text.PriceParser(response);
            Logger.debug("hqlevel2", "昨收价：" + owner.prevCloseInfo.baseValue);

            // 解析买卖十档数据
            owner.shiDangData = new com.landavan.common.text.Level2Parser(response, new com.landavan.common.text.AccountParser(response));
            if (owner.shiDangData.entries != null && owner.shiDangData.entries.length != 0) {
                //进行页面刷新
                owner.handler.sendEmptyMessage(1025);
            } else {
                Logger.error("hqlevel2", "获取买卖十档失败");
            }
        } catch (Exception e) {
            Logger.debug("hqlevel2", Logger.getStackTrace(e));
        }
    }

    @Override
    public void onError(int i, String s) {
        // Errors are only logged.
        Logger.debug("hqlevel2", s);
    }
}
