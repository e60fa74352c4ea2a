/*
 * Interface of eight methods; serialize yields a byte array from a LinkRequest, parse takes one
 * and may throw IOException or XmlPullParserException, and the others take flags, indices, strings
 * or nothing.
 */
package com.landavan.android.simple.base;

import com.landavan.android.simple.app.LinkRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public interface StoreCodec {
    void setItemChecked(int i, boolean b);

    void addEntry(final String s, final int i, final LinkRequest linkRequest);

    void setStyle(final boolean b, final boolean b2, final int i);

    byte[] serialize(final LinkRequest linkRequest);

    void parse(final LinkRequest linkRequest) throws IOException, XmlPullParserException;

    void setTitle(final String s);

    void requestData(final boolean b);

    void reset();
}
