/*
 * Filters the notification reply and forwards its BinData text as message 103 to
 * ApplicationGlobal.rootHandler for display. Replies are dropped while a HqStockTabLayout page
 * shows a tip, and when ErrorNo is negative. Transport errors are only logged.
 */
package com.landavan.android.simple.config.htsccftui.home;

import android.os.Message;

import com.landavan.android.simple.layout.hkstocktong.HqStockTabLayout;
import com.landavan.android.simple.tool.Logger;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import app.ajax.core.KeyedData;
import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;

import java.util.Iterator;
import java.util.Map;

/**
 * HomePageLayout 的 ResponseListener 子类。
 * 检查 ErrorNo，并把 BinData 内容以消息 103 发给 rootHandler。
 */
class NotifyResponseCallback implements ResponseListener {
    final NotifyRequestThread notifyThread;

    NotifyResponseCallback(NotifyRequestThread t) {
        notifyThread = t;
    }

    @Override
    public void OnError(Object sender, ResponseData Request, String errmsg) {
        Logger.log("WBDDD", "fadfads");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void OnAns(Object sender, ResponseData Request,
                      ResponseData response) {
        // While the stock tab page shows its tip, the reply is discarded rather than queued, so
        // the notice is lost until the next request.
        if (notifyThread.activity.currentPage != null && notifyThread.activity.currentPage instanceof HqStockTabLayout) {
            HqStockTabLayout stockPage = (HqStockTabLayout) notifyThread.activity.currentPage;
            if (stockPage.hasTipShowing())
                return;
        }
        if (response.getInt("ErrorNo") < 0) {
            return;
        }
        Map<String, KeyedData> h2 = response.fields;
        // The fields map is scanned for the entry whose key is BinData. Only the first match is
        // converted to a String and posted, and then the loop stops; with no match, nothing is
        // posted.
        for (Iterator<Map.Entry<String, KeyedData>> iter = h2
                .entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<String, KeyedData> entry = iter.next();
            KeyedData item = entry.getValue();
            Object obj = item.key;
            if (obj.equals("BinData")) {
                String content = new String(item.data);
                Logger.log("WBDDD", content);
                Message msg = new Message();
                msg.what = 103;
                msg.obj = content;
                ApplicationGlobal.rootHandler.sendMessage(msg);
                break;

            }
        }
    }
}
