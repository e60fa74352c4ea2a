/*
 * Callback for XmlParserTool.parseResponse: start tags with the live parser, end tags, and errors.
 */
package com.landavan.android.simple.util;

import org.xmlpull.v1.XmlPullParser;

public interface ResponseCallback {

    public void onStartTag(String name, XmlPullParser parser);

    public void onEndTag(String name);

    public void onError(String errorCode, String errorMsg);
}
