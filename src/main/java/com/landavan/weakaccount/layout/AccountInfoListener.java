/*
 * Copies an account-info XML response into shared state as the parser reports tags. User
 * attributes go to fields of AppController.weakAccountManager and to UserSession, and each
 * clientNo entry is appended to a list that the clientNoList tag creates or resets. The closing
 * response tag posts message 103 through the handler reached via the owner's owner, and an error
 * with code -201 calls AppController.runOnMainThread.
 */
package com.landavan.weakaccount.layout;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.weakaccount.data.UserSession;

/*package*/ class AccountInfoListener implements ResponseCallback {

    /*package*/ AccountInfoListener(AccountInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onStartTag(String tag, XmlPullParser parser) {
        if ("user".equals(tag)) {
            AppController.weakAccountManager.replyCount = parser.getAttributeValue(null, "replyCount");
            AppController.weakAccountManager.likeCount = parser.getAttributeValue(null, "likeCount");
            AppController.weakAccountManager.collectionCount = parser.getAttributeValue(null, "collectionCount");
            AppController.weakAccountManager.profileUrl = parser.getAttributeValue(null, "profileUrl");

            UserSession.setUserName(parser.getAttributeValue(null, "nickname"));
            UserSession.setIconId(parser.getAttributeValue(null, "pic"));
            UserSession.setIconUrl(parser.getAttributeValue(null, "picUrl"));
            // nicknameChanged is stored only when it is present and non-empty, so an absent
            // attribute keeps whatever UserSession already holds.
            String nameSet = parser.getAttributeValue(null, "nicknameChanged");
            if (!QuoteUtils.isEmptyString(nameSet)) {
                UserSession.setNameSet(nameSet);
            }
        } else if ("clientNoList".equals(tag)) {
            // An existing list is cleared and reused, so entries from an earlier response do not
            // carry over.
            if (AppController.weakAccountManager.clientNoList == null) {
                AppController.weakAccountManager.clientNoList = new ArrayList<String>();
            } else {
                AppController.weakAccountManager.clientNoList.clear();
            }
        } else if ("clientNo".equals(tag)) {
            // Appends to the list prepared by the clientNoList start tag, so that tag must come
            // before any clientNo element.
            String clientNo = parser.getAttributeValue("", "clientNo");
            AppController.weakAccountManager.clientNoList.add(clientNo);
        }
    }

    @Override
    public void onEndTag(String tag) {
        if ("response".equals(tag)) {
            owner.owner.mineHandler.sendEmptyMessage(103);
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        // Any other error code is ignored.
        if ("-201".equals(errorCode)) {
            AppController.runOnMainThread();
        }
    }

    final AccountInfoCallback owner;

}
