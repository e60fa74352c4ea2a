/*
 * Parses customer-info XML with a pull parser and copies each direct child of the root that holds
 * only text into the form as a default field.
 */
package com.evvirio.vchat.api;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 客户信息XML(如 &lt;param&gt;&lt;name&gt;..&lt;/name&gt;...&lt;/param&gt;)的处理
 */
public class XmlUtil {

	/**
	 * 根元素下每个只含文本的子元素成为表单的一个字段：元素名为字段名，文本为值。
	 * 不是XML时不添加字段。
	 */
	public static void loadCustomerInfoToForm(String customerInfo, ExpandForm form) {
		if (customerInfo == null || customerInfo.length() == 0) {
			return;
		}
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new StringReader(customerInfo));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Depth 2 is a direct child of the root, and deeper elements are passed over. For
				// example, <param><name>Li</name><age/></param> adds name=Li and age with an empty
				// value, because the empty element goes straight from its start tag to its end
				// tag.
				if (eventType == XmlPullParser.START_TAG && parser.getDepth() == 2) {
					String name = parser.getName();
					String text = "";
					eventType = parser.next();
					if (eventType == XmlPullParser.TEXT) {
						text = parser.getText();
						eventType = parser.next();
					}
					if (eventType == XmlPullParser.END_TAG) {
						form.addDefaultField(name, text);
					}
					// eventType already holds the next unhandled event, such as the start tag of a
					// nested child. Calling next() here would skip that event.
					continue;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
