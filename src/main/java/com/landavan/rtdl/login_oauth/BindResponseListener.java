/*
 * Reads the bind response. A flag element whose code attribute is "0" schedules BindSuccessToast
 * on the UI thread with the bind result given at construction, and a parse error schedules a toast
 * of the error text.
 */
package com.landavan.rtdl.login_oauth;

import com.landavan.android.simple.util.ResponseCallback;

import org.xmlpull.v1.XmlPullParser;

class BindResponseListener implements ResponseCallback
{
    private final String bindResult;
    final BindResultCallback owner;

    BindResponseListener(BindResultCallback ownerCallback, String result)
    {
        this.owner = ownerCallback;
        this.bindResult = result;
    }

    @Override
    public void onStartTag(String xmlTag, XmlPullParser xpp)
    {
        if ("flag".equals(xmlTag))
        {
            // A missing code attribute becomes an empty string and is treated like any non-zero
            // code, so nothing happens.
            String code = HtscOauthBindActivity.nullToEmpty(xpp.getAttributeValue(null, "code"));
            if ("0".equals(code))
            {
                this.owner.activity.runOnUiThread(new BindSuccessToast(this, this.bindResult));
            }
        }
    }

    @Override
    public void onEndTag(String xmlTag)
    {
    }

    @Override
    public void onError(String errorCode, String errorMsg)
    {
        this.owner.activity.runOnUiThread(new ShowMessageToast(this, errorMsg));
    }
}
