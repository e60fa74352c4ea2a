/*
 * Pull-parses an XML response string and forwards its tags to a ResponseCallback. Empty input, a
 * non-zero flag code and parse or IO failures are reported through onError. safeNextText reads an
 * element's text from a parser, as a callback handed the parser in onStartTag can do.
 */
package com.landavan.android.simple.util;

import android.util.Xml;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserTool {

	/**
	 * Returns the text, or "" if reading fails; the nextTag call moves the parser onto the END_TAG
	 * when nextText has not left it there.
	 */
	public static String safeNextText(XmlPullParser parser) {
		String text = "";
		try {
			text = parser.nextText();
			if (parser.getEventType() != XmlPullParser.END_TAG) {
				parser.nextTag();
			}
		} catch (XmlPullParserException e) {
			Logger.error("zll", "XMLParserTool safeNextText XmlPullParserException " + Logger.getStackTrace(e));
		} catch (IOException e) {
			Logger.error("zll", "XMLParserTool safeNextText IOException " + Logger.getStackTrace(e));
		}
		return text;
	}

	public static void parseResponse(String xmlBody, ResponseCallback callback) {
		// With no callback there is nowhere to report results, so the string is not parsed.
		if (callback == null) {
			return;
		}
		if (QuoteUtils.isEmptyString(xmlBody)) {
			callback.onError("-1", "");
			return;
		}
		ByteArrayInputStream stream = new ByteArrayInputStream(xmlBody.getBytes());
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(stream, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// The response root gets no callback; break only leaves the switch, so parsing
					// continues.
					if ("response".equals(parser.getName())) {
						break;
					} else if ("flag".equals(parser.getName())) {
						String flagCode = parser.getAttributeValue(null, "code");
						String flagMsg = parser.getAttributeValue(null, "msg");
						// Any code other than "0", including a missing one, reports onError and
						// ends parsing with no further callbacks, e.g. code="-1" stops at the flag
						// tag.
						if (!"0".equals(flagCode)) {
							callback.onError(flagCode, flagMsg);
							return;
						}
					}
					callback.onStartTag(parser.getName(), parser);
					break;
				case XmlPullParser.END_TAG:
					callback.onEndTag(parser.getName());
					break;
				}
				eventType = parser.next();
			}
			stream.close();
		} catch (XmlPullParserException e) {
			Logger.error("zll", "XMLParserTool XmlPullParserException " + Logger.getStackTrace(e));
			callback.onError("-1", "XmlPullParserException");
		} catch (IOException e) {
			callback.onError("-1", "IOException");
			Logger.error("zll", "XMLParserTool IOException " + Logger.getStackTrace(e));
		}
	}
}
