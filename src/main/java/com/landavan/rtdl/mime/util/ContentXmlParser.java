/*
 * Parses a settings-menu XML stream into SettingItem rows with an XmlPullParser. Each contentCell
 * start tag creates an item from its title, action, privilege, sourceUrl and subtitle attributes,
 * and the item is added to the list at the matching end tag. A headCell start tag flags the next
 * cell for a divider. A version element's text goes to the static version field. The stream is
 * closed in finally. On parse or IO errors the items gathered so far are returned.
 */
package com.landavan.rtdl.mime.util;

import android.content.Context;
import android.util.Xml;

import com.landavan.android.simple.app.AppController;
import com.landavan.rtdl.mime.model.SettingItem;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ContentXmlParser {

	public static ArrayList cells = new ArrayList();
	/**
	 * Shared across calls; holds the last version parsed and stays 0 until a version element is
	 * read.
	 */
	public static int version = 0;

	public static ArrayList parseContentCells(Context context, InputStream is) {
		ArrayList itemlist = new ArrayList();
		try {
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(is, "utf-8");
				int eventType = parser.getEventType();
				SettingItem item = null;
				boolean showdivider = false;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						itemlist = new ArrayList();
						break;
					case XmlPullParser.START_TAG:
						if ("headCell".equals(parser.getName())) {
							// Any end tag resets this flag, so only a contentCell opened directly
							// after a headCell start gets a divider; a second cell inside the same
							// headCell follows the first cell's end tag and gets none.
							showdivider = true;
						}
						if ("version".equals(parser.getName())) {
							// Non-numeric version text throws NumberFormatException, which is not
							// caught here and leaves the method after the stream is closed.
							version = Integer.parseInt(parser.nextText());
						}
						if ("contentCell".equals(parser.getName())) {
							// When user feedback is off, a feedback cell is skipped: item stays
							// null, so its end tag adds nothing.
							if ((!ApplicationGlobal.USER_FEED_BACK
									&& ApplicationGlobal.USERFEEDBACK
											.equals(parser.getAttributeValue(
													"", "action")))) {
								break;
							}
							item = new SettingItem();
							String title = parser.getAttributeValue("", "title");
							item.setTitle(title);
							String type = parser.getAttributeValue(null,
									"action");
							// A missing or empty action becomes type -1; non-numeric text throws
							// NumberFormatException out of the method.
							if (type != null && type.length() > 0) {
								item.setType(Integer.parseInt(type));
							} else {
								item.setType(-1);
							}
							String key = parser.getAttributeValue("", "privilege");
							item.setItemKey(key);
							item
									.setUrl(parser.getAttributeValue("",
											"sourceUrl"));
							item.setBadge(parser
									.getAttributeValue("", "subtitle"));
							// Privilege "101" gets its title replaced by the app version, e.g.
							// versionName "3.2" gives "V3.2版本".
							if ("101".equals(key)) {
								item.setTitle("V"
										+ AppController.getInstance().versionName
										+ "版本");
							}
							item.setShowDivider(showdivider);
						}
						break;
					case XmlPullParser.END_TAG:
						if ("contentCell".equals(parser.getName())) {
							if (item != null) {
								// Without the option flag, a cell titled 个人设置 is dropped; the
								// check uses the title after the "101" rename.
								if (!AppController.hasOptionFlag) {
									if (!"个人设置".equals(item.getTitle())) {
										itemlist.add(item);
									}
								} else {
									itemlist.add(item);
								}
								item = null;
							}
						}
						showdivider = false;
						break;
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException pe) {
				pe.printStackTrace();
			} finally {
				is.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return itemlist;
	}
}
