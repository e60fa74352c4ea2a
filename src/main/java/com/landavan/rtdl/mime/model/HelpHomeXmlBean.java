/*
 * parseVersion scans an XML stream and returns the text of the first version element it meets, or
 * "0" if the document has none; the fields just hold three settings for toString.
 */
package com.landavan.rtdl.mime.model;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HelpHomeXmlBean {

	private String needUpdate;
	private String moduleUrl;
	private String moduleVersion;

	@Override
	public String toString() {
		return "HelpHomeXmlBean [need_update=" + needUpdate + ", module_url="
				+ moduleUrl + ", module_version=" + moduleVersion + "]";
	}

	public static String parseVersion(InputStream in) throws IOException,
			XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		int eventType = parser.getEventType();
		boolean b = true;
		// Returned unchanged when no version tag appears before the document ends.
		String version = "0";
		while (eventType != XmlPullParser.END_DOCUMENT && b) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("version")) {
					// nextText requires the element to hold only text and throws
					// XmlPullParserException otherwise; clearing the flag then ends the loop after
					// one more parser.next call.
					version = parser.nextText();
					b = false;
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = parser.next();
		}
		return version;
	}
}
