/*
 * Reads the XML parsed from FmBinDataCallback's BinData and reaches the playback view through that
 * callback's owner. A parse error logs the message, stores it as errorMsg and posts 17 to the
 * player handler, and each flag start tag posts 16.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.android.simple.tool.Logger;

import org.xmlpull.v1.XmlPullParser;

class FmBinDataXmlCallback implements ResponseCallback {
    final FmBinDataCallback owner;

    FmBinDataXmlCallback(FmBinDataCallback binDataCallback) {
        owner = binDataCallback;
    }

    @Override
    public void onError(String arg0, String errorMsg) {
        Logger.info("zhc", "errorMsg:" + errorMsg);
        owner.owner.errorMsg = errorMsg;
        owner.owner.playerHandler.sendEmptyMessage(17);
    }

    @Override
    public void onStartTag(String elem, XmlPullParser parser) {
        // Only the tag name is checked and no flag attributes are read, so the presence of the
        // element alone posts message 16.
        if ("flag".equals(elem)) {
            owner.owner.playerHandler.sendEmptyMessage(16);
        }
    }

    @Override
    public void onEndTag(String arg0) {
    }
}
