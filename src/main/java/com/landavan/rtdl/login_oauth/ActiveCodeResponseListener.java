/*
 * Turns parser callbacks for the active-code response into handler messages on the owning
 * activity: 258 for parsed tags, and 259 with the error text for a parse error.
 */
package com.landavan.rtdl.login_oauth;

import android.os.Message;

import com.landavan.android.simple.util.ResponseCallback;

import org.xmlpull.v1.XmlPullParser;

class ActiveCodeResponseListener implements ResponseCallback
{
    final ActiveCodeCallback parent;

    ActiveCodeResponseListener(ActiveCodeCallback parent)
    {
        this.parent = parent;
    }

    @Override
    public void onStartTag(String xmlTag, XmlPullParser xpp)
    {
        // This fires on every start tag whatever its name, so a response with several elements
        // posts 258 several times.
        parent.activity.handler.sendEmptyMessage(258);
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
