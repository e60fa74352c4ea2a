/*
 * Parser callback for the client info XML that reacts only to a clientBaseInfo start tag, copying
 * its titleName attribute into ApplicationGlobal.Mine_Title_Name.
 */
package com.landavan.weakaccount.layout;

import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.android.simple.tool.Logger;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import org.xmlpull.v1.XmlPullParser;

class ClientInfoParserCallback implements ResponseCallback {
    final BinDataCallback owner;

    ClientInfoParserCallback(BinDataCallback binDataCallback){
        owner=binDataCallback;
    }

    @Override
    public void onEndTag(String element) {

    }

    @Override
    public void onStartTag(String element, XmlPullParser pullParser) {
        if ("clientBaseInfo".equals(element)) {
            ApplicationGlobal.Mine_Title_Name = pullParser.getAttributeValue(null, "titleName");
            // The global is set before the message is sent because handler case 104008 reads it
            // back onto the title text on the UI thread.
            owner.owner.uiHandler.sendEmptyMessage(104008);
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        Logger.debug("personinfo", "onError errorMsg = " + errorMsg);
    }
}
