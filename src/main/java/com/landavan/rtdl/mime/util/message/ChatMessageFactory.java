/*
 * Pulls each message element out of an XML stream into a PushMessageBean tagged with the client
 * number and source tag. The text fields other than the content are set to empty strings, and a
 * missing date-time attribute becomes "".
 */
package com.landavan.rtdl.mime.util.message;

import android.util.Xml;

import com.landavan.rtdl.mime.model.PushMessageBean;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 把通知应答中的消息转成聊天记录：每个message节点一条，文字为节点内容，时间取date-time属性。
 */
public class ChatMessageFactory {

	/**
	 * 流为空或解析失败时返回已解析出的部分（可能为空表）。
	 */
	public static ArrayList parseMessages(InputStream in, String clientNo, String sourceTag) {
		ArrayList list = new ArrayList();
		if (in == null) {
			return list;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG && "message".equals(parser.getName())) {
					String time = parser.getAttributeValue(null, "date-time");
					PushMessageBean bean = new PushMessageBean();
					bean.setCurrentPersona(clientNo);
					bean.setViewSign(sourceTag);
					bean.setLogin(time == null ? "" : time);
					bean.setTitle("");
					bean.setRemark("");
					bean.setExtend("");
					bean.setExtra("");
					// nextText reads the element's text and leaves the parser on its end tag,
					// which parser.next() then moves past.
					bean.setChatTextContent(parser.nextText());
					list.add(bean);
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
