/*
 * Parses two XML formats. parseConfig returns a MimeConfig holding the business title and the
 * function and content cells in document order. parseMessages returns a flat list of AccountItem
 * rows and, as a side effect, stores a URL and a prompt text in static fields of
 * WeakAccountMineView. Both read attributes through getAttribute, so absent attributes arrive as
 * empty strings. In both methods, tags are handled by element name only, not by nesting.
 */
package com.landavan.rtdl.mime.model;

import android.util.Xml;

import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.weakaccount.data.AccountItem;
import com.landavan.weakaccount.data.UserSession;
import com.landavan.weakaccount.layout.WeakAccountMineView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MimeConfig {

	private String title;
	private List functionCells;
	private List contentCells;

	public void setTitle(String title) {
		this.title = title;
	}

	public List getFunctionCells() {
		return functionCells;
	}

	public void setFunctionCells(List functionCells) {
		this.functionCells = functionCells;
	}

	public List getContentCells() {
		return contentCells;
	}

	public void setContentCells(List contentCells) {
		this.contentCells = contentCells;
	}

	/**
	 * Each cell object is created at its start tag and appended at its end tag, so it reaches the
	 * list only when the element closes. A self-closing tag works too, because the pull parser
	 * reports an end tag for it.
	 */
	public static MimeConfig parseConfig(InputStream in) throws IOException,
            XmlPullParserException {
		MimeConfig result = new MimeConfig();
		XmlPullParser parser = Xml.newPullParser();
		// 设置输入流 并指明编码方式
		parser.setInput(in, "UTF-8");

		// Stays null until the first functionCell start tag, and the same reference is appended at
		// each end tag until a new start tag replaces it.
		FunctionCell fun = null;
		List functionCellsList = new ArrayList();
		List contentCellsList = new ArrayList();
		ContentCell item = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("functionCell")) {
					fun = new FunctionCell();
					String imgUrl = getAttribute(parser, "imgUrl");
					String imgName = getAttribute(parser, "imgName");
					String title = getAttribute(parser, "title");
					String subtitle = getAttribute(parser, "subtitle");
                    String privilege = getAttribute(parser, "privilege");
                    String sourceUrl = getAttribute(parser, "sourceUrl");
					String action = getAttribute(parser, "action");
					fun.setImgUrl(imgUrl);
					fun.setImgName(imgName);
					fun.setTitle(title);
					fun.setSubtitle(subtitle);
                    fun.setPrivilege(privilege);
                    fun.setSourceUrl(sourceUrl);
					fun.setAction(action);
				} else if (parser.getName().equals("business")) {
                    // A business tag sets the title, and any later business tag replaces it.
                    String title = getAttribute(parser, "title");
                    result.setTitle(title);
				} else if (parser.getName().equals("contentCell")) {
					item = new ContentCell();
					String imgUrl = getAttribute(parser, "imgUrl");
					String imgName = getAttribute(parser, "imgName");
					String title = getAttribute(parser, "title");
					String subtitle = getAttribute(parser, "subtitle");
                    String privilege = getAttribute(parser, "privilege");
                    String sourceUrl = getAttribute(parser, "sourceUrl");
					String action = getAttribute(parser, "action");
					item.setImgUrl(imgUrl);
                    item.setPrivilege(privilege);
					item.setImgName(imgName);
					item.setTitle(title);
					item.setSubtitle(subtitle);
					item.setSourceUrl(sourceUrl);
					item.setAction(action);
				}
				break;
			case XmlPullParser.END_TAG:
                if (parser.getName().equals("functionCell")) {
					functionCellsList.add(fun);
				}
				if (parser.getName().equals("contentCell")) {
					contentCellsList.add(item);
				}
				break;
			}
			eventType = parser.next();
		}
		result.setFunctionCells(functionCellsList);
		result.setContentCells(contentCellsList);
		return result;

	}

	/**
	 * Rows come out in document order: one per kept content cell of type "0", and one bare row per
	 * closing message tag.
	 */
	public static ArrayList parseMessages(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		ArrayList msgs = new ArrayList();

		int evt = parser.getEventType();

		while (evt != XmlPullParser.END_DOCUMENT) {
			switch (evt) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("contentCell")) {
						if (getAttribute(parser, "type").equals("0")){
							//功能Item
							if (!ApplicationGlobal.USER_FEED_BACK && ApplicationGlobal.USERFEEDBACK.equals(getAttribute(parser, "functionId"))){
							}else {
								AccountItem item = new AccountItem();
								// Attribute names differ from setter names: action goes to the
								// sort key, msgName to the content name, msgUnread to the remind
								// text, targetUrl to the subtitle and type to the hint.
								item.setSortKey(getAttribute(parser, "action"));
								item.setLocalIcon(getAttribute(parser, "imgName"));
								item.setIconUrl(getAttribute(parser, "imgUrl"));
								item.setContentName(getAttribute(parser, "msgName"));
								item.setRemindText(getAttribute(parser, "msgUnread"));
								item.setSubtitle(getAttribute(parser, "targetUrl"));
								item.setHint(getAttribute(parser, "type"));
								item.setClientKey(getAttribute(parser, "functionId"));
								item.setActionHint(getAttribute(parser, "actionHint"));
								item.setItemType("0");
								// The row with this exact title is kept only when
								// UserSession.getStatusFlag() returns "1"; every other row is
								// always kept.
								if ("留言专区".equals(item.getContentName())){
									if ("1".equals(UserSession.getStatusFlag())){
										msgs.add(item);
									}
								}else {
									msgs.add(item);
								}
							}

						}else {
							//消息页面URL
							WeakAccountMineView.webPath = getAttribute(parser,"targetUrl");
						}
					}else if (parser.getName().equals("weaksign")){
						WeakAccountMineView.promptText = getAttribute(parser,"content");
					}
					break;
				case XmlPullParser.END_TAG:
					// Each closing message tag adds an AccountItem that carries only item type
					// "1".
					if (parser.getName().equals("message")) {
						AccountItem item = new AccountItem();
						item.setItemType("1");
						msgs.add(item);
					}
					break;
				default:
					break;
			}
			evt = parser.next();
		}
		return msgs;
	}
	
	/**
	 * Looks up the attribute with no namespace and returns "" when it is missing, so callers can
	 * call equals on the result without a null check.
	 */
	public static String getAttribute(XmlPullParser parser,String name) {
		String value = parser.getAttributeValue(null, name);
		if (value == null) {
			value = "";
		}
		return value;
	}
}
