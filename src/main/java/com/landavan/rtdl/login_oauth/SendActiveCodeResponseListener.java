/*
 * Turns parser callbacks for the send-code response into handler messages: a flag element with
 * code "0" posts 261, and a parse error posts 259 with its text.
 */
package com.landavan.rtdl.login_oauth;

import android.os.Message;

import com.landavan.android.simple.util.ResponseCallback;

import org.xmlpull.v1.XmlPullParser;

class SendActiveCodeResponseListener implements ResponseCallback
{
    final SendActiveCodeCallback parent;

    SendActiveCodeResponseListener(SendActiveCodeCallback parent)
    {
        this.parent = parent;
    }

    @Override
    public void onStartTag(String xmlTag, XmlPullParser xpp)
    {
        if ("flag".equals(xmlTag))
        {
            // A missing attribute becomes an empty string, so it falls through like any non-zero
            // code and posts nothing; no failure message is sent for it either.
            String code = HtscOauthBindActivity.nullToEmpty(xpp.getAttributeValue(null, "code"));
            if ("0".equals(code))
            {
                parent.activity.handler.sendEmptyMessage(261);
            }
        }
    }

    @Override
    public void onEndTag(String xmlTag)
    {
    }

    @Override
    public void onError(String erroCode, String errorMsg)
    {
        Message msg = new Message();
        msg.what = 259;
        msg.obj = errorMsg;

        parent.activity.handler.sendMessage(msg);
    }
}
