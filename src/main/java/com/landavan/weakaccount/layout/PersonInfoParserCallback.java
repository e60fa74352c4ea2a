/*
 * Turns the parse of the person info reply into handler messages on the owning RegisterGuideView.
 * A flag start tag posts message 10, and any error code other than "-201" posts message 11.
 */
package com.landavan.weakaccount.layout;

import org.xmlpull.v1.XmlPullParser;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.util.ResponseCallback;

class PersonInfoParserCallback implements ResponseCallback {
    final PersonInfoCallback owner;

    PersonInfoParserCallback(PersonInfoCallback personInfoCallback){
        owner=personInfoCallback;

    }


    @Override
    public void onEndTag(String element) {

    }

    @Override
    public void onStartTag(String element, XmlPullParser pullParser) {
        if ("flag".equals(element)) {
            owner.owner.uiHandler.sendEmptyMessage(10);
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        if ("-201".equals(errorCode)) {

            AppController.runOnMainThread();
        } else {
            // warningMessage is stored before message 11 is sent, so the handler sees the new
            // text.
            owner.owner.warningMessage = errorMsg;

            owner.owner.uiHandler.sendEmptyMessage(11);
        }
    }
}
