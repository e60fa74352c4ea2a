/*
 * Parses betData XML elements into the shared count and label fields of the HtscLotteryFloatView
 * reached through the BetDataCallback, then asks the view's handler to redraw. Each start tag adds
 * to the counts and overwrites the labels. Each end tag posts message 515, which FloatViewHandler
 * turns into an updateProgress call.
 */
package com.landavan.common.widget;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.util.ResponseCallback;

import org.xmlpull.v1.XmlPullParser;

class BetDataParseCallback implements ResponseCallback {

    final BetDataCallback view;

    BetDataParseCallback(BetDataCallback betDataCallback) {
        this.view = betDataCallback;
    }

    @Override
    public void onStartTag(String tag, XmlPullParser xmlPullParser) {
        if (tag.equals("betData")) {
            // Counts are added, not assigned, so several betData elements in one response are
            // summed; ShowFloatRunnable zeroes them before each load. Missing attributes become ""
            // before parsing.
            view.view.upCount = view.view.upCount + QuoteUtils.parseIntOrDefault(HtscLotteryFloatView.emptyIfNull(xmlPullParser.getAttributeValue(null, "headCountUp")));
            view.view.downCount = view.view.downCount + QuoteUtils.parseIntOrDefault(HtscLotteryFloatView.emptyIfNull(xmlPullParser.getAttributeValue(null, "headCountDown")));
            view.view.goalDate = HtscLotteryFloatView.emptyIfNull(xmlPullParser.getAttributeValue(null, "goalDateDisplay"));
            view.view.upDisplay = HtscLotteryFloatView.emptyIfNull(xmlPullParser.getAttributeValue(null, "headCountUpDisplay"));
            view.view.downDisplay = HtscLotteryFloatView.emptyIfNull(xmlPullParser.getAttributeValue(null, "headCountDownDisplay"));

        }
    }

    @Override
    public void onEndTag(String tag) {
        if (tag.equals("betData")) {
            view.view.handler.sendEmptyMessage(515);
        }
    }

    @Override
    public void onError(String tag, String errorMsg) {
        Logger.error("zhc", "xmlError_解析猜涨跌数据失败");
    }
}
